/*
 * Logs in with the saved mobile number and the password field's text, then branches on the status
 * code. The outcome is a success, a count of remaining attempts, a lock notice, or a switch to the
 * OTP step. Loading is hidden afterwards in every case.
 */
package app.login

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserCheckData
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.util.EventManager
import com.torlavel.ph.util.ToastUtils

suspend fun LoginByPasswordCoroutine(activity: LoginActivity, passwordView: PasswordInputView) {
    activity.showLoading()
    try {
        val result = UserManager.loginByPassword(activity.mSaveMobile, passwordView.text)
        if (result != null) {
            when (result.status) {
                1 -> {
                    val data = result.data
                    if (data != null) {
                        LoginActivity.onLoginSuccess(activity, data)
                    }
                }
                1001 -> {
                    EventManager.trackEvent("fb_15")
                    val errorData = result.data
                    // Missing data counts as zero tries left.
                    val triesLeft = errorData?.left_try ?: 0
                    activity.showAttemptsDialog(triesLeft)
                }
                1002 -> {
                    val errorData = result.data
                    if (errorData != null) {
                        // Builds a lock record with both flags true from the response's lock time
                        // and reason, so it has the same shape the mobile check passes to
                        // showAccountLocked.
                        activity.showAccountLocked(UserCheckData(true, true, errorData.lock_time, errorData.lock_reason))
                    }
                }
                1003 -> {
                    val errorData = result.data
                    // The returned value, or an empty string when it is absent, becomes mSavePass
                    // before the OTP step is shown and submitted.
                    val otk = errorData?.otk ?: ""
                    activity.mSavePass = otk
                    LoginActivity.showOtpStep(activity)
                    activity.submitLogin()
                }
                else -> {
                    ToastUtils.show(activity, result.msg)
                }
            }
        } else {
            // A null result is reported as a network error.
            ToastUtils.show(activity, R.string.msg_network_error)
        }
    } finally {
        activity.hideLoading()
    }
}
