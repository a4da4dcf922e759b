package app.login

import android.content.Context
import android.graphics.Typeface
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.appcompat.view.menu.MenuWrapperICS
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import binding.SelectionBinding

import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.widget.SemiRoundedButton
import com.torlavel.ph.ui.widget.VerificationCodeView
import com.torlavel.ph.util.BiometricUtils
import com.torlavel.ph.util.SessionManager

import databinding.ActivityLoginBinding

import java.lang.ref.ReferenceQueue
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.regex.Matcher

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// One class serves several roles; `kind` tells which one, and the four slots hold that role's state.
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class LoginBindings : Q1.b_2, MatchResult, n.a_2, D0.a_2 {
    val kind: Int
    val second: Any?
    var third: Any? = null
    val first: Any?
    var fourth: Any? = null

    /**
     * General constructor; bind() uses it for kind 7 with the root layout, button, title view and
     * code view in slot order.
     */
    constructor(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override val groups: kotlin.text.f_2
        get() = third as kotlin.text.f_2

    /**
     * Kinds 7 and 8 keep a LinearLayout root in first; every other kind is cast to
     * ConstraintLayout.
     */
    override fun b(): View {
        return when (kind) {
            7 -> first as LinearLayout
            8 -> first as LinearLayout
            else -> first as ConstraintLayout
        }
    }

    @Synchronized
    fun retainResource(key: M0.t, resource: M0.u) {
        // The reference is tied to the queue in third, so clearing it later is reported through
        // that queue.
        val reference = M0.c_2(key, resource, third as ReferenceQueue<Any>)
        val previous = (second as HashMap<Any?, M0.c_2?>).put(key, reference)
        // A replaced entry loses its resource and is cleared, so a stale reference can't hand the
        // old resource back.
        if (previous != null) {
            previous.c = null
            previous.clear()
        }
    }

    /**
     * Without enrolled biometrics the binding is cleared and both biometric buttons are hidden;
     * throws if either panel binding is still unset.
     */
    fun refreshBiometricOption() {
        val activity = first as LoginActivity
        if (!BiometricUtils.hasEnrolledBiometrics(activity)) {
            SessionManager.setBiometricBound(false)
            val selectionBinding = (third as SelectionBinding?)
                ?: throw UninitializedPropertyAccessException("lateinit property selectionBinding has not been initialized")
            (selectionBinding.biometricButton as SemiRoundedButton).visibility = View.GONE
            val passwordBinding = (fourth as M0.n_2?)
                ?: throw UninitializedPropertyAccessException("lateinit property passwordBinding has not been initialized")
            (passwordBinding.e as SemiRoundedButton).visibility = View.GONE
            return
        }
        activity.lifecycleScope.launch(Dispatchers.IO, block = BiometricCheckTask(this, null))
    }

    fun releaseReference(reference: M0.c_2) {
        // The map entry is removed under the lock even when nothing is rebuilt.
        val resource: M0.B_2 = synchronized(this) {
            (second as HashMap<Any?, Any?>).remove(reference.a)
            // The resource is rebuilt only when flag b is set and c still holds it.
            if (!reference.b) {
                return
            }
            reference.c ?: return
        }
        // The rebuild and the callback run outside the lock.
        val engineResource = M0.u(resource, true, false, reference.a, fourth as M0.o_2)
        (fourth as M0.o_2).d(reference.a, engineResource)
    }

    // Runs the pending init tasks under the store's lock when there are any, otherwise reads the data directly.
    suspend fun loadInitialData() {
        val tasks = third as List<*>?
        val store = fourth as V.U_2
        val data: V.e_2
        // An empty task list is treated like null and skips the locked path.
        if (tasks != null && tasks.isNotEmpty()) {
            data = store.g().b(V.o_2(store, this, null)) as V.e_2
        } else {
            data = V.U_2.f(store, false) as V.e_2
        }
        (fourth as V.U_2).w.n(data)
    }

    override fun get(): Any {
        val executor = (first as t3.a_2).get() as Executor
        val registry = (second as t3.a_2).get() as T1.c_2
        val scheduler = (third as A3.f_2).get() as S1.d_2
        val guard = (fourth as t3.a_2).get() as U1.c_2
        return S1.i_2(executor, registry, scheduler, guard)
    }

    /**
     * The search is linear; each mode not seen before adds one wrapper for good.
     */
    fun wrapperFor(mode: n.b_2): n.f_2 {
        val wrappers = third as ArrayList<n.f_2?>
        val size = wrappers.size
        for (index in 0 until size) {
            val wrapper = wrappers[index]
            if (wrapper != null && wrapper.b == mode) {
                return wrapper
            }
        }
        val wrapper = n.f_2(second as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    override val range: IntRange
        get() {
            val matcher = first as Matcher
            // Matcher.end() is exclusive, so a match at 3..5 yields 3 until 5.
            return matcher.start() until matcher.end()
        }

    override val value: String
        get() = (first as Matcher).group()

    override val groupValues: List<String>
        get() {
            val matcher = first as Matcher
            // Index 0 is the whole match; groups that took no part become "".
            return List(matcher.groupCount() + 1) { matcher.group(it) ?: "" }
        }

    /**
     * The login task on IO receives the job of the progress task started just before it.
     */
    fun startLogin() {
        val activity = first as LoginActivity
        activity.showLoading()
        val job = activity.lifecycleScope.launch(block = LoginProgressTask(this, null))
        activity.lifecycleScope.launch(Dispatchers.IO, block = LoginTask(job, this, null))
    }

    override fun next(): LoginBindings? {
        val matcher = first as Matcher
        // An empty match must advance by one character to avoid matching the same spot again.
        val nextIndex = matcher.end() + (if (matcher.end() == matcher.start()) 1 else 0)
        val input = second as CharSequence
        val length = input.length
        var result: LoginBindings? = null
        // nextIndex may equal length, since an empty match can still occur at the end; past that,
        // find would throw.
        if (nextIndex <= length) {
            // A fresh matcher leaves this result's matcher positioned on its own match.
            val nextMatcher = matcher.pattern().matcher(input)
            if (nextMatcher.find(nextIndex)) {
                result = LoginBindings(nextMatcher, input)
            }
        }
        return result
    }

    fun onActionItemClicked(mode: n.b_2, item: MenuItem): Boolean {
        val wrapper = wrapperFor(mode)
        val menuItem = MenuItemWrapperICS(second as Context, item as I.a_2)
        return (first as ActionMode.Callback).onActionItemClicked(wrapper, menuItem)
    }

    fun onCreateActionMode(mode: n.b_2, menuBuilder: androidx.appcompat.view.menu.p_2): Boolean {
        val wrapper = wrapperFor(mode)
        val menus = fourth as w.n_2<Any?, Menu?>
        // One menu wrapper per builder, reused on later calls.
        var menu = menus.get(menuBuilder)
        if (menu == null) {
            menu = MenuWrapperICS(second as Context, menuBuilder)
            menus.put(menuBuilder, menu)
        }
        return (first as ActionMode.Callback).onCreateActionMode(wrapper, menu)
    }

    suspend fun initializeIfNeeded() {
        // Fast path without the lock once loading has finished.
        if ((second as CompletableDeferred<Unit>).isCompleted) {
            return
        }
        (first as Mutex).withLock {
            // Checked again under the lock because another caller may have finished while this one
            // waited.
            if ((second as CompletableDeferred<Unit>).isCompleted) {
                return
            }
            // If loading throws, the deferred stays incomplete and the next call retries.
            loadInitialData()
            (second as CompletableDeferred<Unit>).complete(Unit)
        }
    }

    /**
     * Only the fast-selection panel and the title bar, with no back button and no title, stay
     * visible.
     */
    fun showFastSelection() {
        (first as LoginActivity).switchMode(LoginMode.FAST_SELECTION)
        val binding = second as ActivityLoginBinding
        binding.loginPanel.visibility = View.GONE
        (binding.fastSelectionPanel.root as LinearLayout).visibility = View.VISIBLE
        (binding.accountPanel.root as LinearLayout).visibility = View.GONE
        binding.passwordPanel.root.visibility = View.GONE
        binding.codePanel.root.visibility = View.GONE
        binding.unlockPanel.root.visibility = View.GONE
        binding.biometricPanel.root.visibility = View.GONE
        binding.footerView.visibility = View.GONE
        binding.titleBar.visibility = View.VISIBLE
        binding.titleBar.setBackVisible(false)
        binding.titleBar.setTitle("")
    }

    constructor(activity: LoginActivity, binding: ActivityLoginBinding) {
        kind = 0
        this.first = activity
        this.second = binding
    }

    /**
     * All slots are set before the executor receives this.
     */
    constructor() {
        kind = 1
        val service = Executors.newSingleThreadExecutor(M0.a_2())
        second = HashMap<Any?, M0.c_2?>()
        third = ReferenceQueue<Any>()
        first = service
        (first as Executor).execute(M0.b_2(this, 0))
    }

    /**
     * Only the root, space and both check boxes are kept; the text views are dropped.
     */
    constructor(
        root: LinearLayout,
        space: Space,
        firstCheck: CheckBox,
        secondCheck: CheckBox,
        firstText: TextView,
        secondText: TextView,
        thirdText: TextView,
        fourthText: TextView
    ) {
        kind = 8
        this.first = root
        this.second = space
        this.third = firstCheck
        fourth = secondCheck
    }

    constructor(typeface: Typeface, metadataList: c0.b_2) {
        kind = 4
        fourth = typeface
        this.first = metadataList
        third = b0.q_2(1024)
        val listOffset = metadataList.a(6)
        val charCount: Int
        // An offset of 0 means the field is absent, giving a count of 0.
        if (listOffset != 0) {
            val position = listOffset + metadataList.d
            val vectorStart = (metadataList.s as ByteBuffer).getInt(position) + position
            charCount = (metadataList.s as ByteBuffer).getInt(vectorStart)
        } else {
            charCount = 0
        }
        // Two chars per item: a codepoint above U+FFFF fills both as a surrogate pair, a BMP one
        // fills the first only.
        this.second = CharArray(charCount * 2)
        // Reads the same field as the char count, so the item count equals charCount.
        val itemOffset = metadataList.a(6)
        val itemCount: Int
        if (itemOffset != 0) {
            val position = itemOffset + metadataList.d
            val vectorStart = (metadataList.s as ByteBuffer).getInt(position) + position
            itemCount = (metadataList.s as ByteBuffer).getInt(vectorStart)
        } else {
            itemCount = 0
        }
        for (index in 0 until itemCount) {
            val metadata = b0.t(this, index)
            val item = metadata.c()
            val codepointOffset = item.a(4)
            val codepoint = if (codepointOffset != 0) (item.s as ByteBuffer).getInt(codepointOffset + item.d) else 0
            val charIndex = index * 2
            Character.toChars(codepoint, this.second as CharArray, charIndex)
            // Must hold before end = b() - 1 so end is never negative.
            o2.e_2.d("invalid metadata codepoint length", metadata.b() > 0)
            val end = metadata.b() - 1
            (third as b0.q_2).a(metadata, 0, end)
        }
    }

    constructor(context: Context, callback: ActionMode.Callback) {
        kind = 6
        this.second = context
        this.first = callback
        third = ArrayList<n.f_2?>()
        fourth = w.n_2<Any?, Menu?>(0)
    }

    constructor(matcher: Matcher, input: CharSequence) {
        kind = 5
        this.first = matcher
        this.second = input
        third = kotlin.text.f_2(this)
    }

    /**
     * The list is copied, so later changes to the caller's list are not seen.
     */
    constructor(store: V.U_2, initTasksList: List<*>) {
        kind = 3
        fourth = store
        first = Mutex()
        second = CompletableDeferred<Unit>()
        third = initTasksList.toList()
    }

    companion object {
        @JvmStatic
        fun bind(view: View): LoginBindings {
            // id follows each lookup, so the error names the first missing view.
            var id = 2131296410
            val button = com.bumptech.glide.d_2.j(2131296410, view) as SemiRoundedButton?
            if (button != null) {
                id = 2131296993
                val titleView = com.bumptech.glide.d_2.j(2131296993, view) as TextView?
                if (titleView != null) {
                    id = 2131297012
                    val codeView = com.bumptech.glide.d_2.j(2131297012, view) as VerificationCodeView?
                    if (codeView != null) {
                        return LoginBindings(7, view as LinearLayout, button, titleView, codeView)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
