/*
 * Submits the new password, sent twice as both password and confirmation, with the mobile number
 * and stored verification code; status 1 returns RESULT_OK and closes, otherwise the error is
 * toasted.
 */
package app.login

import android.app.Activity

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.util.ToastUtils

internal suspend fun UnlockActivity.ResetPasswordCoroutine(newPassword: String) {
    showLoading()
    val resp = UserManager.unlockResetPwd(mobileNumber, verificationCode, newPassword, newPassword)
    hideLoading()

    if (resp != null && resp.status == 1) {
        ToastUtils.show(this, R.string.dialog_success)
        setResult(Activity.RESULT_OK)
        finish()
    } else {
        val msg = resp?.msg ?: getString(R.string.dialog_api_error)
        ToastUtils.show(this, msg)
    }
}
