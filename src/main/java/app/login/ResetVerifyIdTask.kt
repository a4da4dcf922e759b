/*
 * Checks the entered ID digits using the current token. Status 1 stores the new otk and launches
 * the IntentFactory intent through resultLauncher. Status 2 shows an error dialog with the
 * remaining tries, and status 1004 shows a limit dialog that closes the activity. Anything else
 * shows an error toast.
 */
package app.login

import app.util.IntentFactory
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.util.DialogUtils
import com.torlavel.ph.util.ToastUtils

suspend fun resetVerifyIdTask(activity: ResetPwdActivity, code: String) {
    activity.showLoading()
    val resp = UserManager.resetPwdVerifyId(
        activity.mobileNumber,
        code,
        activity.verificationToken
    )
    activity.hideLoading()

    if (resp != null && resp.status == 1) {
        activity.verificationToken = resp.data?.otk ?: ""
        val intent = IntentFactory.createIntent(activity, 6, false)
        activity.resultLauncher.launch(intent)
    } else if (resp?.status == 2) {
        // A missing left_try is shown as 0 in the message.
        val leftTry = resp.data?.left_try ?: 0
        DialogUtils.showErrorPromptDialog(activity, activity.getString(R.string.verification_fail_format, leftTry))
    } else if (resp?.status == 1004) {
        DialogUtils.showLimitReachedDialog(activity) {
            activity.finish()
        }
    } else {
        val msg = resp?.msg ?: activity.getString(R.string.ph_str_net_req_failed)
        ToastUtils.show(activity, msg)
    }
}
