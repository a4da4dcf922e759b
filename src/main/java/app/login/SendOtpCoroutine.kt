/*
 * Sends an unlock OTP to the stored mobile number; success shows a tip and starts the resend
 * countdown, failure toasts the server message or a generic error.
 */
package app.login

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.util.ToastUtils

internal suspend fun UnlockActivity.SendOtpCoroutine() {
    showLoading()
    val resp = UserManager.unlockSendOtp(mobileNumber)
    hideLoading()

    if (resp != null && resp.status == 1) {
        ToastUtils.show(this, R.string.send_request_tip)
        startResendCountdown()
    } else {
        val msg = resp?.msg ?: getString(R.string.dialog_api_error)
        ToastUtils.show(this, msg)
    }
}
