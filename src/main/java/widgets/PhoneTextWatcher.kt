package widgets

import android.text.Editable
import android.text.TextWatcher
import com.torlavel.ph.ui.widget.PhoneInputView

/**
 * Caps the phone field's length, since PhoneInputView replaces the layout's filters (maxLength
 * included) with [filter]: 11 characters when the number starts with 0, otherwise 10.
 */
class PhoneTextWatcher(val phoneInput: PhoneInputView, val filter: PhoneInputFilter) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val max = if (s.startsWith("0")) 11 else 10
        if (s.length > max) {
            s.delete(max, s.length)
        }
    }
}
