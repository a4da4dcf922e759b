/*
 * Verifies a registration OTP for the activity's mobile number. On status 1 it opens
 * SetPasswordActivity with the mobile number and the returned otk, then closes the register
 * screen. Any other result shows the server's message, or a generic network-failure string when
 * there is no response.
 */
package app.login

import android.content.Intent
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.RegisterActivity
import com.torlavel.ph.ui.login.SetPasswordActivity
import com.torlavel.ph.util.ToastUtils

suspend fun registerVerifyOtpTask(activity: RegisterActivity, code: String) {
    activity.showLoading()

    // The try/finally makes hideLoading run even when the request throws or the coroutine is
    // cancelled.
    try {
        val resp = UserManager.registerVerifyOtp(activity.mobileNumber, code)

        if (resp != null && resp.status == 1) {
            val token = resp.data?.otk ?: ""
            ToastUtils.show(activity, R.string.req_suc)
            val mobile = activity.mobileNumber

            val intent = Intent(activity, SetPasswordActivity::class.java).apply {
                putExtra("extra_mobile", mobile)
                putExtra("extra_otk", token)
            }
            activity.startActivity(intent)
            activity.finish()
        } else {
            val msg = resp?.msg ?: activity.getString(R.string.ph_str_net_req_failed)
            ToastUtils.show(activity, msg)
        }
    } finally {
        activity.hideLoading()
    }
}
