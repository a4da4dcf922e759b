/*
 * One listener class serves two unrelated clicks, and the meaning of its three untyped arguments
 * depends on type. For RESEND_OTP they must be a BaseActivity, the resend TextView and the shared
 * timer holder, and the request repeats the first OTP send made in OtpDialogOpener. For any other
 * type they are cast to a BooleanRef, a Dialog and a callback, and passed on together with the
 * clicked view.
 */
package app.account

import android.app.Dialog
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.util.DialogUtils
import com.torlavel.ph.util.ToastUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Resends the deactivation OTP for [RESEND_OTP]; for any other type it forwards
 * a dialog click (flag, dialog, callback) to [DialogUtils].
 */
internal class ResendOrCloseClickListener(
    private val owner: Any,
    private val target: KeyEvent.Callback,
    private val extra: Any,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == RESEND_OTP) {
            // These casts throw ClassCastException if the arguments passed to the constructor do
            // not match the chosen type.
            val activity = owner as BaseActivity<*>
            val tvResend = target as TextView
            @Suppress("UNCHECKED_CAST")
            val timer = extra as Ref.ObjectRef<CountDownTimer?>
            activity.lifecycleScope.launch {
                activity.showLoading()
                val resp = UserManager.sendDeactivateOtp()
                activity.hideLoading()

                if (resp != null && resp.status == 1) {
                    ToastUtils.show(activity, R.string.otp_sent_success)
                    tvResend.isEnabled = false
                    timer.element?.cancel()
                    // Cancelling the old timer before storing the new one leaves a single
                    // countdown updating the TextView.
                    timer.element = ResendCountdownTimer(tvResend).start()
                } else {
                    tvResend.text = "Resend"
                    // After a failed send the link is enabled at once so the user can try again.
                    tvResend.isEnabled = true
                    val msg = resp?.msg ?: activity.getString(
                        R.string.otp_send_failed
                    )
                    ToastUtils.show(activity, msg)
                }
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            DialogUtils.onLimitReachedConfirm(owner as Ref.BooleanRef, target as Dialog, extra as () -> Unit, v)
        }
    }

    companion object {
        /**
         * Only 0 has a name. Every other int takes the DialogUtils branch.
         */
        const val RESEND_OTP = 0
    }
}
