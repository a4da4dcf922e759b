/*
 * Counts down 60 seconds in one-second ticks, showing the seconds left on the register screen's
 * resend button. At the end it re-enables the button with the send-code label.
 */
package app.login

import android.os.CountDownTimer
import com.torlavel.ph.R
import com.torlavel.ph.ui.login.RegisterActivity

internal class ResendCountDownTimer(private val activity: RegisterActivity) : CountDownTimer(60000L, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59,400 ms shows 59.
        val seconds = (millisUntilFinished / 1000).toInt()
        activity.btnResend.setText(activity.getString(R.string.text_resend_code, seconds))
    }

    override fun onFinish() {
        activity.btnResend.isEnabled = true
        activity.btnResend.setText(R.string.text_send_code)
    }
}
