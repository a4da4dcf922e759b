/*
 * Checks an unlock OTP; on status 1 it clears the entered code, stores the returned token as the
 * verification code, and either shows the ID step with the returned ID details or, when no ID
 * number comes back, launches another screen for a result.
 */
package app.login

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.util.ToastUtils

import app.navigation.IntentFactory

internal suspend fun UnlockActivity.VerifyOtpCoroutine(otp: String) {
    showLoading()
    val resp = UserManager.unlockVerifyOtp(mobileNumber, otp)
    hideLoading()

    if (resp != null && resp.status == 1) {
        binding.layoutOtp.vcvCode.clearCode()
        verificationCode = resp.data?.otk ?: ""

        val idNum = resp.data?.id_num
        if (idNum.isNullOrEmpty()) {
            val intent = IntentFactory.createIntent(this, 6, false)
            activityResultLauncher.launch(intent)
        } else {
            val idType = resp.data?.id_num_type ?: ""
            setStep(UnlockStep.ID)
            binding.layoutIdInfo.tvIdType.text = idType
            binding.layoutIdInfo.tvIdNumber.text = idNum
        }
    } else {
        val msg = resp?.msg ?: getString(R.string.dialog_api_error)
        ToastUtils.show(this, msg)
    }
}
