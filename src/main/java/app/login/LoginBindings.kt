/*
 * Holds login-screen view state in one class, with the integer kind choosing the role: kind 0
 * drives fast login for LoginActivity, while kinds 7 and 8 wrap a LinearLayout root and some of
 * its child views. For kind 0, LoginActivity must set selectionBinding and passwordBinding before
 * refreshBiometricOption runs, because that method reads both panels when no biometrics are
 * enrolled. startLogin shows loading, then launches a timeout coroutine and an IO authentication
 * coroutine that receives the timeout job. showFastSelection hides every other panel and the
 * footer. It leaves the remembered-account panel showing under a title bar with no back button and
 * an empty title.
 */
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
import androidx.viewbinding.ViewBinding

import binding.SelectionBinding

import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.widget.SemiRoundedButton
import com.torlavel.ph.ui.widget.VerificationCodeView
import com.torlavel.ph.util.BiometricUtils
import com.torlavel.ph.util.SessionManager

import databinding.ActivityLoginBinding

import formbinding.PasswordBinding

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
class LoginBindings : ViewBinding {
    val kind: Int
    val second: Any?
    var third: Any? = null
    val first: Any?
    var fourth: Any? = null

    /**
     * General constructor, used by bind for kind 7: first is the root layout, and second to fourth
     * hold the button, title text and code view found under it.
     */
    constructor(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    // Kind 0 is the login screen's FastLoginDelegate: first holds the activity, second its binding,
    // third the remembered-account panel and fourth the fast-login password panel.
    val host: LoginActivity
        get() = first as LoginActivity

    val activity: LoginActivity
        get() = host

    val binding: ActivityLoginBinding
        get() = second as ActivityLoginBinding

    /**
     * Kinds 7 and 8 keep a LinearLayout root in first; every other kind casts first to
     * ConstraintLayout.
     */
    override fun getRoot(): View {
        return when (kind) {
            7 -> first as LinearLayout
            8 -> first as LinearLayout
            else -> first as ConstraintLayout
        }
    }

    // Set by LoginActivity once both panels are bound; reading one before that throws like an
    // unset lateinit property.
    var selectionBinding: SelectionBinding
        get() = third as SelectionBinding?
            ?: throw UninitializedPropertyAccessException("lateinit property selectionBinding has not been initialized")
        set(value) {
            third = value
        }

    var passwordBinding: PasswordBinding
        get() = fourth as PasswordBinding?
            ?: throw UninitializedPropertyAccessException("lateinit property passwordBinding has not been initialized")
        set(value) {
            fourth = value
        }

    fun refreshBiometricOption() {
        val activity = first as LoginActivity
        // Without enrolled biometrics, the bound flag is cleared and the biometric button is
        // hidden on both panels. Otherwise the key check runs on the IO dispatcher in
        // BiometricKeyCheckCoroutine.
        if (!BiometricUtils.hasEnrolledBiometrics(activity)) {
            SessionManager.setBiometricBound(false)
            val selectionBinding = (third as SelectionBinding?)
                ?: throw UninitializedPropertyAccessException("lateinit property selectionBinding has not been initialized")
            (selectionBinding.biometricButton as SemiRoundedButton).visibility = View.GONE
            val passwordBinding = (fourth as PasswordBinding?)
                ?: throw UninitializedPropertyAccessException("lateinit property passwordBinding has not been initialized")
            (passwordBinding.biometricButton as SemiRoundedButton).visibility = View.GONE
            return
        }
        activity.lifecycleScope.launch(Dispatchers.IO) { BiometricKeyCheckCoroutine(this@LoginBindings) }
    }

    fun updateBiometricOptions() = refreshBiometricOption()

    fun startLogin() {
        val activity = first as LoginActivity
        activity.showLoading()
        // The timeout coroutine runs on the lifecycle scope's default dispatcher and its job is
        // handed to the IO authentication coroutine. Both are tied to the activity's
        // lifecycleScope, so they are cancelled when the activity is destroyed.
        val job = activity.lifecycleScope.launch { biometricTimeoutCoroutine(this, this@LoginBindings) }
        activity.lifecycleScope.launch(Dispatchers.IO) { biometricAuthCoroutine(job, this@LoginBindings) }
    }

    fun startCoroutines() = startLogin()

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

    /**
     * Kind 0 constructor; third and fourth stay null until LoginActivity assigns the two panel
     * bindings.
     */
    constructor(activity: LoginActivity, binding: ActivityLoginBinding) {
        kind = 0
        this.first = activity
        this.second = binding
    }

    fun resetViews() = showFastSelection()

    /**
     * Back from the fast-login password panel, or from the phone step opened from fast login,
     * shows the remembered account again; the phone step counts as opened from fast login only
     * until then.
     */
    fun handleBackPressed() {
        // The flag is cleared before the panels switch, so no later back press treats the phone
        // step as opened from fast login.
        host.fastLoginEnabled = false
        showFastSelection()
    }

    /**
     * Kind 8 keeps only the root, spacer and two check boxes, in first to fourth; the four text
     * views are parameters only.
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

    companion object {
        @JvmStatic
        fun bind(view: View): LoginBindings {
            // id always holds the id being looked up, and each lookup runs only after the previous
            // one succeeded. So if a required child is missing, the exception names the first
            // missing one.
            var id = 2131296410
            val button = com.bumptech.glide.d_2.j(2131296410, view) as SemiRoundedButton?
            if (button != null) {
                id = 2131296993
                val titleView = com.bumptech.glide.d_2.j(2131296993, view) as TextView?
                if (titleView != null) {
                    id = 2131297012
                    val codeView = com.bumptech.glide.d_2.j(2131297012, view) as VerificationCodeView?
                    if (codeView != null) {
                        // All three children were found, so this returns a kind 7 binding with the
                        // given view itself as root.
                        return LoginBindings(7, view as LinearLayout, button, titleView, codeView)
                    }
                }
            }
            // Reached when any lookup returns null; getResourceName turns the current id into its
            // resource name for the message.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
