package app.login

import android.app.Dialog
import android.view.View

/**
 * Closes a dialog from one of its buttons. [kind] names the button: 0 OK in the login attempts
 * dialog, 1 cancel and 2 exit in the deactivation status dialog; each closes the dialog.
 */
class DialogButtonClickListener(private val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
