/*
 * Signs a user in with an account and password through UserManager and routes the UI by the
 * response status, keeping a loading state shown for the whole request. Status 1 stores the tokens
 * and opens either biometric enrollment or the main screen. Status 1001 shows the remaining
 * attempts, 1002 clears the session and shows the lock details, and any other status shows the
 * server message. A null response is shown as a maintenance notice.
 */
package app.login

import android.content.Intent
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.FastLoginResponse
import com.torlavel.ph.data.remote.UserCheckData
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.login.BiometricEnableActivity
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.util.BiometricUtils
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.util.ToastUtils

/**
 * Coroutine: Performs password-based login to authenticate the user.
 *
 * @param login Delegate for managing the login UI and results.
 * @param account The username or account identifier.
 * @param password The user's password.
 */
suspend fun passwordLoginCoroutine(login: FastLoginDelegate, account: String, password: String) {
    val activity = login.host as LoginActivity
    // This pairs with hideLoading in the finally block, so the loader clears on every path,
    // including a thrown exception, which still propagates to the caller.
    activity.showLoading()
    try {
        val loginResp: FastLoginResponse? = UserManager.fastLoginPassword(password, account)
        if (loginResp == null) {
            ToastUtils.show(activity, activity.getString(R.string.server_maintenance))
        } else {
            when (loginResp.status) {
                1 -> {
                    val data = loginResp.data
                    // If status is 1 but data is null, the loader is hidden and nothing else
                    // happens: no toast and no navigation.
                    if (data != null) {
                        // Missing tokens are stored as empty strings rather than null.
                        SessionManager.updateTokens(data.atk ?: "", data.rtk ?: "")

                        // Check if device supports biometrics but biometric login is not bound yet
                        val hasBio = BiometricUtils.isHardwareDetected(activity)
                        val isBound = SessionManager.isBiometricBound()

                        // Enrollment opens only when the hardware exists and no binding is
                        // recorded; hardware that is present and already bound goes to
                        // MainActivity.
                        if (hasBio && !isBound) {
                            // Start biometric enrollment
                            val intent = Intent(activity, BiometricEnableActivity::class.java)
                            // This intent sets no task flags, so only LoginActivity is finished
                            // and any activities below it stay in the task.
                            activity.startActivity(intent)
                            activity.finish() // Finish LoginActivity
                        } else {
                            // Start MainActivity
                            val intent = Intent(activity, MainActivity::class.java)
                            // NEW_TASK with CLEAR_TASK drops every activity already in the task,
                            // so Back cannot return to the login screen.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            activity.startActivity(intent)
                            activity.finish()
                        }
                    }
                }

                1001 -> {
                    // A missing data object or left_try gives 0 attempts.
                    val attemptsLeft = loginResp.data?.left_try ?: 0
                    activity.showAttemptsDialog(attemptsLeft)
                }

                1002 -> {
                    // The session is cleared first; if data is null, nothing more happens and no
                    // lock screen appears.
                    SessionManager.clear()
                    loginResp.data?.let { lockData ->
                        activity.showAccountLocked(UserCheckData(
                            pwd = true,
                            lock = true,
                            lock_time = lockData.lock_time,
                            lock_reason = lockData.lock_reason
                        ))
                    }
                }

                else -> {
                    // Uses the server message, falling back to fixed text when msg is null.
                    ToastUtils.show(activity, loginResp.msg ?: "Login failed")
                }
            }
        }
    } finally {
        activity.hideLoading()
    }
}
