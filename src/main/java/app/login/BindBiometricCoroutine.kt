/*
 * Sends the public key, signature and token to the bind endpoint while a loading indicator shows.
 * On status 1 with data, it stores the returned tokens, marks biometrics bound and moves to the
 * next screen; any other status shows the server message. The finally block hides loading on every
 * exit, including exceptions.
 */
package app.login

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.BiometricEnableActivity
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.util.ToastUtils

internal suspend fun bindBiometricCoroutine(
    activity: BiometricEnableActivity,
    publicKey: String,
    signature: String,
    token: String
) {
    activity.showLoading()
    try {
        val response = UserManager.bindBiometric(
            publicKey,
            signature,
            token
        )
        // Status 1 with null data returns without a toast or navigation.
        if (response != null && response.status == 1) {
            val data = response.data
            if (data != null) {
                // Null tokens are replaced before they are stored, so updateTokens always receives
                // non-null strings.
                var atk = data.atk
                if (atk == null) {
                    atk = ""
                }
                var rtk = data.rtk
                if (rtk == null) {
                    rtk = ""
                }
                SessionManager.updateTokens(atk, rtk)
                SessionManager.setBiometricBound(true)
                ToastUtils.show(activity, R.string.toast_biometric_enable_success)
                activity.navigateNext()
                return
            }
            return
        }
        ToastUtils.show(activity, response?.msg ?: "Binding failed")
    } finally {
        activity.hideLoading()
    }
}
