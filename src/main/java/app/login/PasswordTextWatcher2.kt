/*
 * Revalidates a password form after every text change, casting target to the screen that kind
 * selects. Kind 0 is a FastLoginDelegate, whose button is enabled only while the input passes
 * isValidPassword. Kinds 1 and 2 are the reset and set-password activities, and any other value is
 * UnlockActivity. The before-change and on-change callbacks do nothing.
 */
package app.login

import android.text.Editable
import android.text.TextWatcher
import com.torlavel.ph.ui.login.ResetPwdActivity
import com.torlavel.ph.ui.login.SetPasswordActivity
import com.torlavel.ph.ui.login.UnlockActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.ui.widget.SemiRoundedButton

/**
 * TextWatcher that revalidates a password form after each change; [kind] selects the screen.
 */
class PasswordTextWatcher2(private val target: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // kind must match target's class, or the cast throws ClassCastException on the first edit.
        when (kind) {
            0 -> {
                // Enable the button only while the password input is valid
                val binding = (
                        target as FastLoginDelegate).passwordBinding
                val next = binding.button as SemiRoundedButton
                val input = binding.passwordInput as PasswordInputView
                next.isEnabled = input.isValidPassword()
            }

            1 -> (target as ResetPwdActivity).validatePassword()
            2 -> (target as SetPasswordActivity).validatePassword()
            else -> (target as UnlockActivity).updateResetButtonState()
        }
    }
}
