/*
 * Handles clicks on login-screen buttons, with type choosing the action: 0 submits the login and
 * tracks an event, 1 opens password reset, and any other value opens the unlock screen.
 */
package app.login

import android.content.Intent
import android.view.View

import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.util.EventManager

class LoginButtonListener(private val activity: LoginActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                activity.submitLogin()
                EventManager.trackEvent("fb_20")
            }
            1 -> {
                val intent = Intent(activity, ResetPwdActivity::class.java)
                intent.putExtra("extra_mobile", activity.mobile)
                activity.startActivity(intent)
            }
            else -> {
                // Unlike reset, unlock is started through resultLauncher, so LoginActivity gets
                // its result back; both screens receive the current mobile under extra_mobile.
                val intent = Intent(activity, UnlockActivity::class.java)
                intent.putExtra("extra_mobile", activity.mobile)
                activity.resultLauncher.launch(intent)
            }
        }
    }
}
