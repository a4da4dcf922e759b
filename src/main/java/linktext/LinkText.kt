package linktext

import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Extension form of ui.linktext.setLinkText: shows [textRes] as a tappable link, preceded by
 * [prefixRes] and a space when given.
 */
fun TextView.setLinkText(@StringRes textRes: Int, @StringRes prefixRes: Int? = null, onClick: () -> Unit) =
    ui.linktext.setLinkText(this, textRes, prefixRes, onClick)
