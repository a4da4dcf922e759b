package ui.linktext

import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Touch listener that marks the link span under the finger as pressed, so it is drawn
 * underlined while pressed, and clears the pressed state once the touch ends.
 */
internal class LinkTouchListener : View.OnTouchListener {

    /**
     * Every path returns false, so the TextView and its movement method still receive the event
     * and can deliver the click.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val widget = v as TextView
        val action = event.action

        // Only down, up and cancel change the pressed state; move events pass through untouched.
        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN ||
            action == MotionEvent.ACTION_CANCEL
        ) {

            // Maps the touch into layout coordinates by removing padding and adding scroll, e.g. x
            // 120, padding 16, scrollX 0 gives 104.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            // The layout is null until the view is laid out, so no character offset can be found
            // yet.
            val layout = widget.layout ?: return false

            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val links = (widget.text as? Spanned)?.getSpans(
                off,
                off,
                ClickableLinkSpan::class.java
            )
            if (!links.isNullOrEmpty()) {
                if (action == MotionEvent.ACTION_DOWN) {
                    // Only the first span found at this offset is marked pressed.
                    links[0].pressed = true
                    v.invalidate()
                    return false
                } else {
                    links[0].pressed = false
                    v.invalidate()
                    return false
                }
            } else if (action != MotionEvent.ACTION_DOWN) {
                // touch ended outside any link: clear every pressed state
                (widget.text as? Spanned)?.getSpans(
                    0,
                    widget.text.length,
                    ClickableLinkSpan::class.java
                )?.forEach { it.pressed = false }
                v.invalidate()
                return false
            }
        }
        return false
    }

}
