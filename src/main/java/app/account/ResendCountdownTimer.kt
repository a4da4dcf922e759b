package app.account

import android.os.CountDownTimer
import android.widget.TextView
import com.torlavel.ph.R

/**
 * The 60 seconds before a deactivation code may be sent again: [tvResend] is disabled and shows the
 * seconds left, then shows Resend and is enabled.
 */
class ResendCountdownTimer(private val tvResend: TextView) : CountDownTimer(60_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {
        tvResend.isEnabled = false
        tvResend.text = tvResend.context.getString(R.string.deactivate_resend_in, ((millisUntilFinished + 999) / 1000).toInt())
    }

    override fun onFinish() {
        tvResend.setText(R.string.deactivate_resend)
        tvResend.isEnabled = true
    }
}
