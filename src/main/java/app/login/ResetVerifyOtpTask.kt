/*
 * Verifies the reset OTP and picks the next step. On status 1 it clears the entered code and
 * stores the returned otk as verificationToken. It then either shows the ID step, filled with the
 * returned type and number, or launches the IntentFactory intent directly. Other results show the
 * server's message or the generic error.
 */
package app.login

import app.util.IntentFactory
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.util.ToastUtils

suspend fun resetVerifyOtpTask(activity: ResetPwdActivity, code: String) {
    activity.showLoading()
    val resp = UserManager.resetPwdVerifyOtp(activity.mobileNumber, code)
    activity.hideLoading()

    if (resp != null && resp.status == 1) {
        val otpView = activity.binding.layoutOtp.vcvCode

        otpView.clearCode()
        activity.verificationToken = resp.data?.otk ?: ""
        val idNum = resp.data?.id_num

        // A non-empty id_num means the ID step comes next. verifyById records this so a failed
        // face check returns to ID.
        if (!idNum.isNullOrEmpty()) {
            activity.verifyById = true
            // A missing id_num_type shows as empty text.
            val idType = resp.data?.id_num_type ?: ""
            activity.showStep(ResetStep.ID)
            val infoBinding = activity.binding.layoutIdInfo
            infoBinding.tvIdType.text = idType
            infoBinding.tvIdNum.text = idNum
        } else {
            // This is set explicitly because a true value left from an earlier OTP verification on
            // this activity would make resetVerifyFaceTask fall back to the ID step instead of
            // OTP.
            activity.verifyById = false
            val intent = IntentFactory.createIntent(activity, 6, false)
            activity.resultLauncher.launch(intent)
        }
    } else {
        val msg = resp?.msg ?: activity.getString(R.string.ph_str_net_req_failed)
        ToastUtils.show(activity, msg)
    }
}
