/*
 * Sends analyticsData with the mobile number and current token for verification. Success replaces
 * verificationToken with the returned otk and shows the password step; failure shows an error
 * toast and returns to an earlier step.
 */
package app.login

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.util.ToastUtils

suspend fun resetVerifyFaceTask(activity: ResetPwdActivity, analyticsData: String) {
    val resp = UserManager.resetPwdVerifyFace(
        activity.mobileNumber,
        activity.verificationToken,
        analyticsData
    )

    if (resp != null && resp.status == 1) {
        // This replaced token is the one resetSubmitTask later sends with the new password.
        activity.verificationToken = resp.data?.otk ?: ""
        activity.showStep(ResetStep.SET_PWD)
    } else {
        val msg = resp?.msg ?: activity.getString(R.string.ph_str_net_req_failed)
        ToastUtils.show(activity, msg)
        // Failure returns to the step before this check: ID when verifyById is set, otherwise
        // OTP.
        activity.showStep(
            if (activity.verifyById) ResetStep.ID
            else ResetStep.OTP
        )
    }
}
