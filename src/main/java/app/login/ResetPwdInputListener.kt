/*
 * Handles completed code entry on the reset screen. Action 0 sends the code to OTP verification
 * and any other action sends it to ID verification; both hide the keyboard first and run the
 * request in lifecycleScope.
 */
package app.login

import com.torlavel.ph.ui.login.ResetPwdActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ResetPwdInputListener(
    private val activity: ResetPwdActivity,
    private val action: Int
) : (String) -> Unit {

    override fun invoke(code: String) {
        when (action) {
            0 -> { // verify OTP code
                activity.hideKeyboard()
                activity.lifecycleScope.launch {
                    resetVerifyOtpTask(activity, code)
                }
            }
            else -> { // verify ID digits
                activity.hideKeyboard()
                activity.lifecycleScope.launch {
                    resetVerifyIdTask(activity, code)
                }
            }
        }
    }
}
