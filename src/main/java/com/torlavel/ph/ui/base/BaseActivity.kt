package com.torlavel.ph.ui.base

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.I_2
import androidx.activity.J
import androidx.activity.q_2
import androidx.activity.r_2
import androidx.activity.s_2
import androidx.activity.t
import androidx.activity.u
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.torlavel.ph.R
import com.torlavel.ph.ui.widget.LoadingDialog
import com.torlavel.ph.util.LoadingManager
import insets.WindowInsetsListener

/**
 * Base for ViewBinding activities. onCreate calls inflateBinding and then initViews, so subclasses
 * set up their views only in initViews.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    var _binding: VB? = null
    /**
     * Throws while _binding is null, which is before onCreate assigns it and after onDestroy
     * clears it. Check hasBinding() when unsure.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("Binding is accessed after onDestroy or before onCreate")
    var loadingDialog: LoadingDialog? = null

    /**
     * Inflate the ViewBinding for this activity.
     */
    abstract fun inflateBinding(inflater: LayoutInflater): VB

    /**
     * Set up views and listeners.
     */
    abstract fun initViews()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A failure to fix the orientation is swallowed so the rest of onCreate still runs.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            // ignored
        }

        val statusBarStyle = J(Color.TRANSPARENT, Color.TRANSPARENT, 1, I_2.i)
        val navigationBarStyle: J = J(q_2.a, q_2.b, 0, I_2.e)

        val decorView = getWindow().decorView
        I_2.i.invoke(decorView.resources)
        // the status bar style is never treated as dark
        val statusBarIsDark = false
        val navigationBarIsDark = I_2.e.invoke(decorView.resources) as Boolean

        // Chosen by API level: 29 and up, 26 to 28, and anything below 26.
        val impl: u = when {
            android.os.Build.VERSION.SDK_INT >= 29 -> t()
            android.os.Build.VERSION.SDK_INT >= 26 -> s_2()
            else -> r_2()
        }

        impl.a(
            statusBarStyle,
            navigationBarStyle,
            getWindow(),
            decorView,
            statusBarIsDark,
            navigationBarIsDark
        )
        // Assigned before setContentView and initViews, since both read binding, which throws
        // while _binding is null.
        _binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener())

        // --- APPLY ANIMATION ---
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        // Runs after the content view and insets listener are attached, so subclasses see a
        // laid-out binding.
        initViews()
        // Observe global loading state and show/hide LoadingDialog
        LoadingManager.isLoading.observe(this) { show ->
            if (show) {
                // Created on first use, after setContentView, and dropped again in onDestroy.
                if (loadingDialog == null) loadingDialog = LoadingDialog(this)
                loadingDialog?.show()
            } else {
                // Only a dialog that is currently showing is cancelled.
                if (loadingDialog?.isShowing == true) {
                    loadingDialog?.cancel()
                }
            }
        }

    }

    override fun finish() {
        // The transition is overridden after super.finish() so it applies to this exit.
        super.finish()
        // custom exit animation
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Cleared so the destroyed activity no longer holds its views. Later binding access
        // throws.
        _binding = null
        loadingDialog = null
    }

    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusedView = currentFocus ?: View(this)
        imm.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
    }

    // for keyboard hidden
    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checked only on ACTION_DOWN, so the keyboard is hidden once per gesture. The bounds are
        // strict, so a tap exactly on an edge counts as outside. Example: an EditText at (40,
        // 200), 300 wide and 50 high, keeps focus for a tap at (100, 220) but hides the keyboard
        // for (100, 260).
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = IntArray(2)
                v.getLocationInWindow(outRect)
                val x = ev.x
                val y = ev.y
                if (x > outRect[0] && x < outRect[0] + v.width &&
                    y > outRect[1] && y < outRect[1] + v.height
                ) {
                    // tapped inside the EditText → keep focus & keyboard
                } else {
                    // tapped outside → hide keyboard & clear focus
                    hideKeyboard()
                    v?.clearFocus()
                }
            }
        }
        // The event is always forwarded, so the tapped view still receives the touch that hid the
        // keyboard.
        return super.dispatchTouchEvent(ev)
    }

    fun showKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }


    /**
     * showLoading and hideLoading change the shared LoadingManager state that every BaseActivity
     * observes from onCreate.
     */
    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Show the global loading indicator.
         */
        fun showLoading() {
            LoadingManager.show()
        }

        /**
         * Hide the global loading indicator.
         */
        fun hideLoading() {
            LoadingManager.hide()
        }
    }

    /**
     * Helper to know if binding has been initialized.
     */
    fun hasBinding(): Boolean = _binding != null

    /** The binding; throws like [binding] outside onCreate..onDestroy. */
    fun requireBinding(): VB = binding

    /** False once the activity is finishing or destroyed, so late callbacks can skip their UI work. */
    fun isAlive(): Boolean = !isFinishing && !isDestroyed && hasBinding()

    /** Show the global loading indicator. */
    fun showLoading() {
        LoadingManager.show()
    }

    /** Hide the global loading indicator. */
    fun hideLoading() {
        LoadingManager.hide()
    }
}
