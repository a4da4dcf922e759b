/*
 * Checks the saved mobile number with the server and routes the login screen. Locked accounts get
 * a lock notice, numbers that already have a password go to the password step, and all others open
 * registration with the number passed along. The loading indicator is hidden in every outcome.
 */
package app.login

import android.content.Intent
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.login.RegisterActivity
import com.torlavel.ph.util.ToastUtils

suspend fun CheckMobileCoroutine(activity: LoginActivity) {
    activity.showLoading()
    try {
        val result = UserManager.checkMobile(activity.mSaveMobile)
        if (result == null || result.status != 1) {
            val message = result?.msg ?: "Network Error"
            ToastUtils.show(activity, message)
        } else {
            // A success with no data ends here without any message.
            val data = result.data ?: return
            if (data.lock) {
                activity.showAccountLocked(data)
                return
            }
            if (data.pwd) {
                LoginActivity.showPasswordStep(activity)
                return
            }
            val intent = Intent(activity, RegisterActivity::class.java)
            intent.putExtra("extra_mobile", activity.mSaveMobile)
            activity.startActivity(intent)
        }
    } finally {
        activity.hideLoading()
    }
}
