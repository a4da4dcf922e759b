/*
 * Submits the new password, sent twice, for the mobile number, using the token stored by an
 * earlier verification step. Status 1 shows a success toast and closes the activity; anything else
 * shows the server's message or the generic error.
 */
package app.login

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.util.ToastUtils

suspend fun resetSubmitTask(activity: ResetPwdActivity, pwd: String) {
    activity.showLoading()
    val resp = UserManager.resetPwdSubmit(
        activity.mobileNumber,
        activity.verificationToken,
        pwd,
        pwd
    )
    activity.hideLoading()

    if (resp != null && resp.status == 1) {
        ToastUtils.show(activity, R.string.pwd_reset_success)
        activity.finish()
    } else {
        val msg = resp?.msg ?: activity.getString(R.string.ph_str_net_req_failed)
        ToastUtils.show(activity, msg)
    }
}
