/*
 * Sends the mobile number, the entered code and the stored verificationCode for unlock ID
 * verification. Status 1 replaces verificationCode with the returned otk, clears the input and
 * launches the next screen. Status 2 shows the remaining tries, and 1005 shows a limit dialog that
 * closes the activity; anything else toasts the server message.
 */
package app.login

import app.navigation.IntentFactory
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.util.DialogUtils
import com.torlavel.ph.util.ToastUtils

internal suspend fun unlockVerifyCoroutine(activity: UnlockActivity, code: String) {
    activity.showLoading()
    val response = UserManager.unlockVerifyId(
        activity.mobileNumber,
        code,
        activity.verificationCode
    )
    // Loading is hidden before the status is examined, so every branch below runs without it.
    activity.hideLoading()
    if (response != null && response.status == 1) {
        val otk = response.data?.otk ?: ""
        // Later requests from this activity send this new token as verificationCode.
        activity.verificationCode = otk
        activity.binding.verifyIdLayout.verificationCodeView.clear()
        activity.activityResultLauncher.launch(
            IntentFactory.createIntent(activity, 6, false)
        )
        return
    }
    if (response != null && response.status == 2) {
        // A missing left_try shows as 0 in the dialog.
        val tryCount = response.data?.left_try ?: 0
        DialogUtils.showErrorPromptDialog(
            activity,
            activity.getString(R.string.dlg_id_or_passport_remaining, tryCount)
        )
        return
    }
    if (response != null && response.status == 1005) {
        DialogUtils.showLimitReachedDialog(
            activity,
            { activity.finish() }
        )
    } else {
        ToastUtils.show(activity, response?.msg ?: "Error")
    }
}
