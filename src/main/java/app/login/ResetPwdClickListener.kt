/*
 * Routes clicks on the reset-password screen by a fixed action code: 0 requests an OTP, 1 submits
 * the new password, 2 opens the contact screen, and any other value closes the activity. Network
 * work runs in the activity's lifecycleScope.
 */
package app.login

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.ui.mine.ContactUsActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import kotlinx.coroutines.launch

class ResetPwdClickListener(
    private val activity: ResetPwdActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.lifecycleScope.launch {
                    resetSendOtpTask(activity)
                }
            }
            2 -> {
                activity.startActivity(Intent(activity, ContactUsActivity::class.java))
            }
            1 -> {
                // The password is read when the click happens, before the coroutine starts.
                val pwd = (activity.binding.layoutSetPwd.pivPassword as PasswordInputView).getText()
                activity.lifecycleScope.launch {
                    resetSubmitTask(activity, pwd)
                }
            }
            else -> activity.finish()
        }
    }
}
