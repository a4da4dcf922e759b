/*
 * Builds a TextView label from a string resource and an optional prefix resource. It puts a
 * ClickableLinkSpan over the linked part and installs LinkTouchListener, so taps reach onLinkClick
 * and the span is drawn underlined while it is pressed.
 */
package ui.linktext

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Shows [textRes] on [textView], preceded by [prefixRes] and a space when given, and makes
 * the [textRes] part a tappable link.
 */
@SuppressLint("ClickableViewAccessibility")
fun setLinkText(textView: TextView, @StringRes textRes: Int, @StringRes prefixRes: Int?
= null, onLinkClick: () -> Unit) {
    val link: String = textView.context.getString(textRes)
    val text =
        if (prefixRes != null) "${textView.context.getString(prefixRes)} $link"
        else link
    val ss = SpannableStringBuilder(text)
    // indexOf returns the first occurrence only. For example, prefix "Read" and link "terms" give
    // "Read terms", with start 5 and end 10.
    val start = text.indexOf(link)
    if (start == -1) {
        textView.text = text
    } else {
        val end = start + link.length
        ss.setSpan(ClickableLinkSpan("#4DB6AC", onLinkClick), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without the movement method, taps never reach the span's onClick.
        textView.setOnTouchListener(LinkTouchListener())
        textView.text = ss
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }
}
