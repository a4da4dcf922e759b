/*
 * Enables a submit button only while the watched password field reports a valid length, and tracks
 * an event on every edit.
 */
package app.login

import android.text.Editable
import android.text.TextWatcher
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.ui.widget.SemiRoundedButton
import com.torlavel.ph.util.EventManager

internal class PasswordTextWatcher(
    private val button: SemiRoundedButton,
    private val passwordView: PasswordInputView
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        EventManager.trackEvent("fb_14")
        // Checks the password view rather than the editable passed in, so the button follows the
        // view's own content.
        val isValid = passwordView.hasValidLength()
        button.isEnabled = isValid
    }
}
