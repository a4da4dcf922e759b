/*
 * Runs one of several deferred UI actions on a target object, chosen by an integer kind fixed at
 * construction. The caller pairs the target with its kind, and run casts the target to the type
 * that kind expects, so a mismatched pair throws only when the runnable executes. Both fields are
 * read-only, so each run repeats the same action.
 */
package app.callbacks

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import android.view.View
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode
import androidx.constraintlayout.helper.widget.Carousel
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.GraphRequest
import com.facebook.appevents.UserDataStore
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import com.facebook.bolts.CancellationTokenSource
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.FileLruCache
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.login.RegisterActivity
import com.torlavel.ph.ui.qrcode.QRScanActivity
import com.torlavel.ph.ui.splash.SplashActivity
import com.torlavel.ph.ui.wealth.WealthFragment
import com.torlavel.ph.ui.widget.PasswordInputView
import app.login.LoginBindings
import app.login.FastLoginDelegate
import formbinding.PasswordBinding
import app.theme.styleables.WealthBinding
import java.io.File

/**
 * target is nullable, but every handled kind casts it to a non-null type, so a null target with
 * kinds 2 to 7 throws.
 */
class DispatchRunnable(
    val target: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        // Kinds 2 to 7 have their own branch; any other kind does nothing.
        when (kind) {
            2 -> {
                val delegate = target as FastLoginDelegate
                // A null passwordBinding stops the branch with
                // UninitializedPropertyAccessException before any view is touched.
                val binding = delegate.passwordBinding as PasswordBinding?
                    ?: throw UninitializedPropertyAccessException("lateinit property passwordBinding has not been initialized")
                // The EditText is looked up inside the password input view; if it is not found,
                // neither focus nor keyboard is requested.
                val view: View? = (binding.passwordInput as PasswordInputView).findViewById<EditText>(2131296533)
                if (view != null) {
                    view.requestFocus()
                }
                // Focus comes first, then the host shows the keyboard for that same view; the host
                // must be a LoginActivity or the cast throws.
                if (view != null) {
                    (delegate.host as LoginActivity).showKeyboard(view)
                }
            }
            3 -> {
                (target as RegisterActivity).showKeyboard(target.vcvCode)
            }
            4 -> (target as QRScanActivity).finish()
            // Login is started before the splash finishes, so the splash does not stay in the back
            // stack.
            5 -> {
                (target as SplashActivity).startActivity(Intent(target, LoginActivity::class.java))
                target.finish()
            }
            // The !! throws if mBinding is null; otherwise the swipe-refresh spinner is stopped.
            6 -> ((target as WealthFragment).mBinding!! as WealthBinding).srlLayout.isRefreshing = false
            // Asks the activity to rebuild its options menu.
            7 -> (target as ComponentActivity).invalidateMenu()
        }
    }
}
