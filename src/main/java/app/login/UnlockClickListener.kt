/*
 * Routes unlock screen clicks by type: 0 sends an OTP, 1 resets the password, 2 opens the contact
 * screen, and any other value closes the activity.
 */
package app.login

import android.content.Intent
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.ui.mine.ContactUsActivity

import kotlinx.coroutines.launch

/** Handles the unlock screen's click actions, selected by [type]. */
internal class UnlockClickListener(private val activity: UnlockActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.lifecycleScope.launch { activity.SendOtpCoroutine() }
            // The password is read at click time, before launching, so the coroutine uses that
            // value.
            1 -> { val pwd = activity.binding.layoutResetPwd.pivPassword.text; activity.lifecycleScope.launch { activity.ResetPasswordCoroutine(pwd) } }
            2 -> activity.startActivity(Intent(activity, ContactUsActivity::class.java))
            else -> activity.finish()
        }
    }
}
