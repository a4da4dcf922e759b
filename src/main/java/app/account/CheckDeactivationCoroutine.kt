/*
 * Asks the server whether the account may be deactivated and shows one of three outcomes based on
 * the response status. A loading indicator covers the suspending call, and a null response shows a
 * fetch-error toast. Status 1 opens a fully expanded warning sheet that shows the cool-off days,
 * and its next button hands off to OtpDialogOpener to start OTP verification. Status 2 shows a
 * fixed-width dialog with the server's message and two buttons. Any other status toasts the
 * message. Because the check suspends, this has to be called from a coroutine.
 */
package app.account

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.login.DialogButtonClickListener
import app.ui.callback.ClickHandler
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

suspend fun BaseActivity<*>.checkDeactivation() {
    showLoading()
    val response = UserManager.checkAccountDeactivation()
    // The indicator is hidden before the null check, so it is cleared on every path.
    hideLoading()

    if (response == null) {
        ToastUtils.show(this, R.string.error_fetch_details)
        return
    }

    when (response.status) {
        1 -> { // === DATA TAG (Success) ===
            // Extract cool_off_days from data object
            val data = response.data
            // For example, cool_off_days = 30 in the data gives 30, while a null data object or a
            // null field gives 90.
            val coolDays = data?.cool_off_days ?: 90 // Default to 90

            // Show Bottom Sheet
            val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogTheme)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_deactivate_warning, null)
            bottomSheetDialog.setContentView(view)

            // Force the sheet to open fully expanded
            bottomSheetDialog.setOnShowListener(BottomSheetShowListener())

            // -------------------------------------------------------------------------
            // BINDING & LOGIC
            // -------------------------------------------------------------------------

            // Set the cooling-off days text
            val tvDays = view.findViewById<TextView>(R.id.tv_dialog_subtitle)
            // The day count fills the placeholder in the string resource, so 90 is rendered inside
            // the localized sentence.
            val daysText = getString(R.string.deactivation_cooling_off_days, coolDays)
            tvDays.setText(daysText)

            // Listeners
            view.findViewById<View>(R.id.btn_back_dialog)
                .setOnClickListener(ClickHandler(bottomSheetDialog, 4))

            // coolDays is passed on so that the submit step can fall back to it if its own
            // response carries no day count.
            view.findViewById<View>(R.id.btn_verified_next).setOnClickListener(
                OtpDialogOpener(
                    bottomSheetDialog,
                    this,
                    coolDays
                )
            )

            bottomSheetDialog.show()
        }

        2 -> {  // === DIALOG TAG (Warning) ===
            val msg = response.msg
            val dialog = Dialog(this)
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_deactivate_status, null)
            dialog.setContentView(dialogView)
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                // ColorDrawable(0) is fully transparent, so only the layout's own background shows
                // around the content.
                dialogWindow.setBackgroundDrawable(ColorDrawable(0))
                val attributes = dialogWindow.attributes
                // The width is 320 dp converted to pixels. At density 2.0 that is 640 px, and at
                // 3.0 it is 960 px.
                attributes.width = (320 * resources.displayMetrics.density).toInt()
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = attributes
            }
            dialogView.findViewById<TextView>(R.id.tv_dialog_message).text = msg
            dialogView.findViewById<View>(R.id.btn_cancel).setOnClickListener(DialogButtonClickListener(dialog, 1))
            dialogView.findViewById<View>(R.id.btn_exit).setOnClickListener(DialogButtonClickListener(dialog, 2))
            dialog.show()
        }

        else -> {     // === TOAST TAG (Error/Other) ===
            // The server message is shown as-is for every status other than 1 and 2.
            ToastUtils.show(this, response.msg)
        }
    }
}
