/*
 * Submits the typed OTP to complete account deactivation. An empty code only shows a toast.
 * Otherwise the code is sent inside the activity's lifecycle scope behind a loading indicator. On
 * status 1, the resend countdown is stopped, the OTP dialog is closed and the success screen is
 * opened. Any other result toasts the server's message, or a generic verify error if there was no
 * response.
 */
package app.account

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.mine.DeactivationSuccessActivity
import com.torlavel.ph.util.ToastUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class OtpSubmitClickListener(
    private val etInput: EditText,
    private val activity: BaseActivity<*>,
    private val timer: Ref.ObjectRef<CountDownTimer?>,
    private val otpDialog: Dialog,
    private val coolOffDays: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val code: String = etInput.text.toString().trim()
        // Only emptiness is checked after trimming. A non-blank code of any length or content is
        // sent as typed.
        if (code.length == 0) {
            ToastUtils.show(activity, R.string.enter_4_digit_otp)

        } else {
            activity.lifecycleScope.launch {
                activity.showLoading()
                val verifyResp = UserManager.submitDeactivation(code)
                activity.hideLoading()

                if (verifyResp != null && verifyResp.status == 1) {
                    timer.element?.cancel()
                    otpDialog.dismiss()

                    // Success! Navigate to Success Screen
                    val actualCoolOffData = verifyResp.data
                    // The server's cool_off_days takes priority. The value from the earlier check
                    // is used only when the response carries none.
                    val actualCoolOff: Int = actualCoolOffData?.cool_off_days ?: coolOffDays

                    val intent: Intent = Intent(
                        activity,
                        DeactivationSuccessActivity::class.java
                    )

                    intent.putExtra("extra_cool_off_days", actualCoolOff)

                    // NEW_TASK together with CLEAR_TASK removes the existing activities, so Back
                    // cannot return into the deactivation flow.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                } else {
                    val msg = verifyResp?.msg
                        ?: activity.getString(R.string.mine_otp_verify_error)

                    ToastUtils.show(activity, msg)
                }
            }
        }
    }
}
