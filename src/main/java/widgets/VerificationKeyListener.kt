/*
 * Makes backspace in an empty verification box move focus to the previous box and clear it,
 * consuming the key; the first box and other keys fall through to default handling.
 */
package widgets

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.torlavel.ph.ui.widget.VerificationCodeView

class VerificationKeyListener(val input: EditText, val index: Int, val codeView: VerificationCodeView) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && input.text.isEmpty() && index > 0) {
            codeView.editTexts[index - 1].apply {
                requestFocus()
                text.clear()
            }
            return true
        }
        return false
    }
}
