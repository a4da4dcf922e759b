/*
 * Registers an account with the mobile number, password and verification token, then routes the
 * user: on status 1 the returned user is saved as the session with biometrics marked unbound, and
 * the next screen depends on whether biometrics are enrolled.
 */
package app.login

import android.content.Intent

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.BiometricEnableActivity
import com.torlavel.ph.ui.login.SetPasswordActivity
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.util.BiometricUtils
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.util.ToastUtils

internal suspend fun SetPasswordActivity.SetPasswordRegisterCoroutine(password: String) {
    showLoading()
    try {
        val resp = UserManager.register(mobileNumber, password, password, verificationToken)
        if (resp != null) {
            when (resp.status) {
                // If status is 1 but data is null, nothing happens and the user stays here.
                1 -> {
                    resp.data?.let { userInfoBean ->
                        SessionManager.saveSession(userInfoBean)
                        SessionManager.setBiometricBound(false)

                        if (BiometricUtils.hasEnrolledBiometrics(this)) {
                            startActivity(Intent(this, BiometricEnableActivity::class.java))
                        } else {
                            val intent = Intent(this, MainActivity::class.java).apply {
                                // Clearing the task leaves the main screen as the only activity,
                                // so back cannot return to registration.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            }
                            startActivity(intent)
                        }
                        finish()
                    }
                }
                10 -> {
                    ToastUtils.show(this, resp.msg)
                    finish()
                }
                else -> {
                    ToastUtils.show(this, resp.msg)
                }
            }
        } else {
            ToastUtils.show(this, R.string.dialog_api_error)
        }
    } finally {
        // Runs even when register throws or the coroutine is cancelled, so the loading view never
        // stays up.
        hideLoading()
    }
}
