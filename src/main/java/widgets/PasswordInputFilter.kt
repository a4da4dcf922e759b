package widgets

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets through only printable ASCII other than the space (letters, digits and symbols); any other
 * character of an insertion is dropped.
 */
class PasswordInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c in '!'..'~') kept.append(c)
        }
        // null keeps the insertion as it is.
        return if (kept.length == end - start) null else kept
    }
}
