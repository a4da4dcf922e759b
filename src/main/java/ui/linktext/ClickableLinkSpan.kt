package ui.linktext

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Link span drawn in the given colour and underlined while pressed.
 */
internal class ClickableLinkSpan(
    private val colorHex: String,
    private val onLinkClick: () -> Unit
) : ClickableSpan() {

    /**
     * Read by updateDrawState, so a change shows only after the view is invalidated.
     */
    var pressed: Boolean = false

    override fun onClick(widget: View) {
        onLinkClick.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        // parseColor throws IllegalArgumentException for a malformed colour string, and this runs
        // on every redraw.
        ds.color = Color.parseColor(colorHex)
        ds.isUnderlineText = pressed
    }
}
