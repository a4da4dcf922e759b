package app.login

import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.util.ToastUtils

internal suspend fun UnlockActivity.VerifyFaceCoroutine(faceImage: String) {
    // The WAITING step stands in for a loading view while the request runs.
    setStep(UnlockStep.WAITING)
    val resp = UserManager.unlockVerifyFace(mobileNumber, verificationCode, faceImage)

    if (resp != null && resp.status == 1) {
        // The returned otk replaces verificationCode for the password reset call.
        verificationCode = resp.data?.otk ?: ""
        setStep(UnlockStep.RESET_PWD)
    } else if (resp != null && resp.status == 1005) {
        setStep(UnlockStep.FAILED)
    } else {
        val errMsg = resp?.msg ?: "Error"
        ToastUtils.show(this, errMsg)
        // Other failures return for another try to the ID step, or to the code step when no ID is
        // on file (the ID step was skipped); only 1005 ends in FAILED.
        setStep(if (binding.layoutIdInfo.tvIdNumber.text.isNullOrEmpty()) UnlockStep.OTP else UnlockStep.ID)
    }
}
