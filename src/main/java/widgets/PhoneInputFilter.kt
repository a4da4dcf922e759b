/*
 * Restricts a phone field to numbers starting with 9 or 09 by rebuilding the resulting text one
 * inserted character at a time. Any failing character rejects the whole insertion; returning null
 * accepts it unchanged.
 */
package widgets

import android.text.InputFilter
import android.text.Spanned
import com.torlavel.ph.ui.widget.PhoneInputView

class PhoneInputFilter(val phoneInput: PhoneInputView) : InputFilter {
    override fun filter(sourceText: CharSequence, start: Int, end: Int, destText: Spanned, dStart: Int, dEnd: Int): CharSequence? {
        val validBuilder = StringBuilder()
        val strDest = destText.toString()
        val prefix = strDest.substring(0, dStart)
        val suffix = strDest.substring(dEnd)

        // Deletions have an empty range and pass unchecked. Example: with the field holding "0",
        // typing "8" gives "08" and is rejected.
        for (i in start until end) {
            val char = sourceText[i]
            val nextText = prefix + validBuilder.toString() + char + suffix
            // Only text starting with "9" or "09" is accepted
            if (nextText.isNotEmpty() && (nextText[0] != '0' && nextText[0] != '9' || nextText.length >= 2 && nextText[0] == '0' && nextText[1] != '9')) {
                return ""
            } else {
                validBuilder.append(char)
            }
        }
        return null
    }
}
