/*
 * Logs in with the saved mobile number and an entered OTP, and passes the returned data to the
 * activity's success handler. Failures are tracked and shown as a toast.
 */
package app.login

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.util.EventManager
import com.torlavel.ph.util.ToastUtils

suspend fun LoginByOtpCoroutine(activity: LoginActivity, otp: String) {
    activity.showLoading()
    try {
        val result = UserManager.loginByOtp(activity.mSaveMobile, otp)
        if (result != null && result.status == 1) {
            val data = result.data
            // A success with null data does nothing further.
            if (data != null) {
                LoginActivity.onLoginSuccess(activity, data)
            }
        } else {
            EventManager.trackEvent("fb_19")
            val message = result?.msg ?: activity.getString(R.string.msg_network_error)
            ToastUtils.show(activity, message)
        }
    } finally {
        activity.hideLoading()
    }
}
