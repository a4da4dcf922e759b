package app.login

import android.content.Intent
import com.torlavel.ph.data.remote.FastLoginResponse
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.util.ToastUtils

/**
 * Coroutine: Performs biometric login to authenticate the user.
 *
 * @param login Delegate for managing the login UI and results.
 * @param account The username or account identifier.
 * @param signature The biometric signature for authentication.
 */
suspend fun biometricLoginCoroutine(login: FastLoginDelegate, account: String, signature: String) {
    val activity = login.host as LoginActivity
    activity.showLoading()
    try {
        val loginResp: FastLoginResponse? = UserManager.fastLoginBiometric(account, signature)
        // A null response and every status other than 1 count as failure; the server message is
        // shown when present.
        if (loginResp == null || loginResp.status != 1) {
            ToastUtils.show(activity, loginResp?.msg ?: "Login failed")
        } else {
            val data = loginResp.data
            // Success without data leaves the screen as it is.
            if (data != null) {
                SessionManager.updateTokens(data.atk ?: "", data.rtk ?: "")
                val intent = Intent(activity, MainActivity::class.java)
                // Clearing the task keeps Back from returning to the login screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(intent)
                activity.finish()
            }
        }
    } finally {
        // Loading is hidden on every path, including exceptions.
        activity.hideLoading()
    }
}
