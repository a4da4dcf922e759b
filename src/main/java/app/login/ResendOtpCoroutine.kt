/*
 * Resends the unlock OTP for the stored mobile number; status 1 moves to the code step and focuses
 * its field, status 1005 moves to FAILED, and anything else toasts the server message or a generic
 * error.
 */
package app.login

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.util.ToastUtils

import app.liveness.DispatchRunnable

internal suspend fun UnlockActivity.ResendOtpCoroutine() {
    showLoading()
    val resp = UserManager.unlockSendOtp(mobileNumber)
    hideLoading()

    if (resp != null && resp.status == 1) {
        setStep(UnlockStep.OTP)
        binding.layoutOtp.vcvCode.requestFocus()
        binding.layoutOtp.vcvCode.postDelayed(DispatchRunnable(6, this, binding.layoutOtp.vcvCode), 100L)
    } else if (resp != null && resp.status == 1005) {
        setStep(UnlockStep.FAILED)
    } else {
        val msg = resp?.msg ?: getString(R.string.dialog_api_error)
        ToastUtils.show(this, msg)
    }
}
