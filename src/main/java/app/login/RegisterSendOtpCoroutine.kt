/*
 * Requests a registration OTP for the activity's mobile number. On success it disables the resend
 * button, restarts the countdown and focuses the code input. Otherwise it toasts the server
 * message or a network error. Loading is hidden in all cases.
 */
package app.login

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.RegisterActivity
import com.torlavel.ph.util.ToastUtils
import app.callbacks.DispatchRunnable

suspend fun RegisterSendOtpCoroutine(activity: RegisterActivity) {
    activity.showLoading()
    try {
        val result = UserManager.registerSendOtp(activity.mobileNumber)
        if (result != null && result.status == 1) {
            ToastUtils.show(activity, R.string.msg_otp_send_success)
            // The old timer is cancelled before a new one is stored.
            activity.countDownTimer?.cancel()
            activity.btnResend.isEnabled = false
            activity.countDownTimer = ResendCountDownTimer(activity).start()
            activity.vcvCode.requestFocus()
            activity.vcvCode.postDelayed(DispatchRunnable(activity, 3), 100)
        } else {
            val message = result?.msg ?: activity.getString(R.string.msg_network_error)
            ToastUtils.show(activity, message)
        }
    } finally {
        activity.hideLoading()
    }
}
