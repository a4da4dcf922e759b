package app.login

import android.content.Context
import android.os.CountDownTimer
import com.torlavel.ph.R
import com.torlavel.ph.ui.widget.SemiRoundedButton

/**
 * Resend countdown on a code step's send button: 60 s, ticking each second. The caller disables
 * the button before starting; it is enabled again on finish. [kind] names the screen: 0 login,
 * 1 reset password, 2 unlock (the register screen has ResendCountDownTimer).
 */
class ResendTimer(
    private val button: SemiRoundedButton,
    private val context: Context,
    val kind: Int
) : CountDownTimer(60000L, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division floors: 59,999 ms shows 59.
        val seconds = (millisUntilFinished / 1000).toInt()
        button.setText(context.getString(R.string.text_resend_code, seconds))
    }

    override fun onFinish() {
        button.isEnabled = true
        button.setText(R.string.text_send_code)
    }
}
