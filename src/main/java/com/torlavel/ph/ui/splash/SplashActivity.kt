/*
 * Shows a full-screen splash layout, starts the key exchange in a coroutine and, after a fixed
 * delay, posts DispatchRunnable on the main thread. The delayed post is scheduled right after the
 * launch and does not wait for the key exchange to finish. onDestroy clears any post still
 * pending.
 */
package com.torlavel.ph.ui.splash

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import databinding.ActivitySplashBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.d_2
import com.torlavel.ph.ui.base.BaseActivity
import insets.WindowInsetsHelper
import keyexchange.KeyExchange
import kotlinx.coroutines.launch
import app.callbacks.DispatchRunnable

class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    /**
     * Delay in milliseconds before DispatchRunnable runs, 2000 ms here.
     */
    private val handleDelay = 2000
    private val handler = Handler(Looper.getMainLooper())

    override fun inflateBinding(inflater: LayoutInflater): ActivitySplashBinding {
        val view = inflater.inflate(2131492907, null, false)
        // Fails the same way generated view bindings do when a required view is missing
        fun findRequired(id: Int): View = d_2.j(id, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Both views are checked for presence only; the binding holds just the root.
        findRequired(2131296588)
        findRequired(2131296933)
        return ActivitySplashBinding(view as ConstraintLayout)
    }

    override fun initViews() {
        // API 30 and up hides the bars through WindowInsetsController. Older versions use the
        // deprecated systemUiVisibility flags, where IMMERSIVE_STICKY lets bars that are swiped in
        // hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsHelper.applyToWindow(window)
            val ins = window.insetsController
            // insetsController is nullable; when it is null the bars are left unchanged.
            if (ins != null) {
                ins.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                WindowInsetsHelper.applyToController(ins)
            }
        } else {
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            KeyExchange.startKeyExchange()
        }

        handler.postDelayed(DispatchRunnable(this, 5), handleDelay.toLong())
    }

    override fun onDestroy() {
        // A screen left within the delay navigates no more.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
