/*
 * Click listener for the warning sheet's next button. It dismisses the sheet, builds and shows the
 * OTP entry dialog, and then asks the server to send a deactivation OTP. The cancel, resend and
 * submit buttons each get their own listener. All three share one Ref.ObjectRef holding the
 * current resend countdown, so any of them can stop it. The dialog is shown before the send
 * request starts, so it is visible while loading. coolOffDays is only forwarded to the submit
 * listener.
 */
package app.account

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.login.ActionClickListener
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class OtpDialogOpener(
    private val bottomSheetDialog: BottomSheetDialog,
    private val activity: BaseActivity<*>,
    private val coolOffDays: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Verified & Next -> send OTP
        bottomSheetDialog.dismiss()

        // -- OTP Dialog Construction --
        val otpDialog = Dialog(activity)
        val otpView = LayoutInflater.from(activity).inflate(R.layout.dialog_deactivate_otp, null)
        otpDialog.setContentView(otpView)
        otpDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            val dm = activity.resources.displayMetrics
            val params = attributes
            // The width is 85% of the screen width, so a 1080 px wide screen gives a 918 px
            // dialog.
            params.width = (dm.widthPixels * 0.85).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }

        val tvPhone = otpView.findViewById<TextView>(R.id.tv_phone_display)
        val etOtp = otpView.findViewById<EditText>(R.id.et_otp)
        val tvResend = otpView.findViewById<TextView>(R.id.tv_resend_otp)
        val btnSubmit = otpView.findViewById<View>(R.id.btn_verify_otp)
        val btnCancel = otpView.findViewById<View>(R.id.btn_cancel)

        // Logic for OTP display
        var initialDisplay = SessionManager.mobile
        // For example, 0900000000 becomes +63900000000 and 63900000000 becomes +63900000000.
        // Numbers in any other form are shown unchanged.
        if (initialDisplay.startsWith("0")) {
            initialDisplay = "+63" + initialDisplay.substring(1)
        } else if (initialDisplay.startsWith("63")) {
            initialDisplay = "+$initialDisplay"
        }
        tvPhone.text = initialDisplay

        // This is a shared mutable holder, so a resend can replace the timer and the cancel and
        // submit listeners still reach the latest one.
        val timer = Ref.ObjectRef<CountDownTimer?>()
        btnCancel.setOnClickListener(ActionClickListener(ActionClickListener.ACTION_CLOSE_OTP_DIALOG, timer, otpDialog))


        tvResend.setOnClickListener(ResendOrCloseClickListener(activity, tvResend, timer, ResendOrCloseClickListener.RESEND_OTP))

        btnSubmit.setOnClickListener(
            OtpSubmitClickListener(
                etOtp,
                activity,
                timer,
                otpDialog,
                coolOffDays
            )
        )


        otpDialog.show()

        // Trigger API to Send OTP
        activity.lifecycleScope.launch {
            // The launch is tied to the activity's lifecycle scope, so the request is cancelled if
            // the activity is destroyed.
            activity.showLoading()
            val otpResp = UserManager.sendDeactivateOtp()
            activity.hideLoading()

            if (otpResp != null && otpResp.status == 1) {

                ToastUtils.show(activity, R.string.otp_sent_success)
                // Any earlier countdown is cancelled before the new one starts, so an old timer
                // does not keep writing to the same view.
                tvResend.setEnabled(false)
                timer.element?.cancel()
                timer.element = ResendCountdownTimer(tvResend).start()
            } else {
                // Sending failed: allow a resend and show the error
                tvResend.text = "Resend"
                // On failure the link is enabled right away so the user can retry without waiting
                // for a countdown.
                tvResend.setEnabled(true)
                // The server's message is preferred, and the generic send-failed string is used
                // only when there is no response at all.
                val msg = otpResp?.msg ?: activity.getString(
                    R.string.otp_send_failed
                )

                ToastUtils.show(activity, msg)
            }
        }
    }
}
