package app.login

import android.graphics.Rect
import app.liveness.DispatchRunnable
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.util.ToastUtils

suspend fun resetSendOtpTask(activity: ResetPwdActivity) {
    activity.showLoading()
    val resp = UserManager.resetPwdSendOtp(activity.mobileNumber)
    activity.hideLoading()

    if (resp != null && resp.status == 1) {
        activity.showStep(ResetStep.OTP)
        val otpView = activity.binding.layoutOtp.vcvCode
        otpView.requestFocus()
        // The keyboard is raised 100 ms later, once the OTP step is shown and the code view has
        // focus (as on the unlock screen).
        otpView.postDelayed(DispatchRunnable(5, activity, otpView), 100)
        // Posted with a 100 ms delay so width and height come from the newly shown OTP step.
        otpView.postDelayed({
            val rect = Rect(
                0, 0,
                otpView.width,
                otpView.height
            )
            // The rect is in the view's own coordinates and covers all of it. True scrolls
            // immediately.
            otpView.requestRectangleOnScreen(rect, true)
        }, 100)

    } else if (resp?.status == 1004) {
        activity.showStep(ResetStep.FAILED)
    } else {
        val msg = resp?.msg ?: activity.getString(R.string.ph_str_net_req_failed)
        ToastUtils.show(activity, msg)
    }
}
