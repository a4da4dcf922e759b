/*
 * Requests a login OTP for the saved mobile number and saved pass value. On success it disables
 * the OTP layout's submit button and starts a fresh resend timer on it. Otherwise it toasts the
 * server message or a network error.
 */
package app.login

import app.databinding.LoginBinding
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.widget.SemiRoundedButton
import com.torlavel.ph.util.ToastUtils

suspend fun LoginSendOtpCoroutine(activity: LoginActivity) {
    activity.showLoading()
    try {
        val result = UserManager.loginSendOtp(activity.mSaveMobile, activity.mSavePass)
        if (result != null && result.status == 1) {
            ToastUtils.show(activity, R.string.msg_otp_send_success)
            val sendButton = (activity.binding as LoginBinding).otpLayout.container
                .findViewById<SemiRoundedButton>(R.id.submitBtn)
            // Cancelling first keeps an older timer from also driving the same button.
            activity.countDownTimer?.cancel()
            sendButton.isEnabled = false
            activity.countDownTimer = ResendTimer(sendButton, activity, 0).start()
        } else {
            val message = result?.msg ?: activity.getString(R.string.msg_network_error)
            ToastUtils.show(activity, message)
        }
    } finally {
        activity.hideLoading()
    }
}
