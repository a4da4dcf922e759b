/*
 * Takes one of two unrelated roles depending on the constructor. Given an activity and a layout,
 * it manages a row of step indicator views; given a string and a size, it writes bits into a byte
 * grid. In grid mode, setFinderPattern calls setModule eight times to spread one character's eight
 * bits over a fixed cluster of cells ending at (x, y). The companion's updateSelection and
 * stopPulse share two view tags: one flags a running pulse and the other holds its animator, so a
 * pulse starts once and can be cancelled later.
 */
package app.liveness

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.torlavel.ph.R
import com.torlavel.ph.ui.liveness.LivenessActivity
import java.util.Arrays

class QrMatrixWriter {
    val content: Any
    val storage: Any
    val height: Int
    val width: Int

    constructor(context: LivenessActivity, container: LinearLayout) {
        this.content = context
        this.storage = container
        // In view mode, height and width are pixel sizes of 12 and 4 density-independent units; at
        // density 2.0 they are 24 and 8.
        this.height = (12 * context.getResources().displayMetrics.density).toInt()
        this.width = (4 * context.getResources().displayMetrics.density).toInt()
    }

    constructor(content: String, width: Int, height: Int) {
        this.content = content
        this.width = width
        this.height = height
        val storageArray = ByteArray(width * height) { 0.toByte() }
        this.storage = storageArray
        // Cells start at -1, and setModule stores only 0 or 1, so any byte still at -1 was never
        // written.
        Arrays.fill(storageArray, (-1).toByte())
    }


    public fun clearContainer() {
        val container = storage as LinearLayout
        val childCount = container.getChildCount()
        var i = 0
        while (i < childCount) {
            // Each child's pulse is stopped before removal so no repeating animator keeps running
            // on a detached view.
            stopPulse(container.getChildAt(i)!!)
            i++
        }
        container.removeAllViews()
        // 8 is View.GONE, which hides the emptied container.
        container.setVisibility(8)
    }

    fun setModule(x: Int, y: Int, colorLevel: Int, ecLevel: Int) {
        var xPos = x
        var yPos = y
        // Negative positions wrap around to the opposite edge of the matrix
        if (xPos < 0) {
            xPos += height
            // Example: with height 10, x = -1 becomes 9 and y shifts by 4 - 14 % 8 = -2.
            yPos += 4 - (height + 4) % 8
        }
        if (yPos < 0) {
            yPos += width
            xPos += 4 - (width + 4) % 8
        }
        val codewords = content as String
        val index = colorLevel
        // Tests bit 8 - ecLevel of the character at index colorLevel; ecLevel 1 uses mask 128 and
        // ecLevel 8 uses mask 1.
        val bit = (if ((codewords[index].code and (1 shl (8 - ecLevel))) == 0) 0 else 1).toByte()
        // x counts rows of width cells, and an offset outside width * height throws.
        val offset = (xPos * width) + yPos
        val bits = storage as ByteArray
        bits[offset] = bit
    }


    fun setFinderPattern(x: Int, y: Int, colorLevel: Int) {
        val xBack2 = x - 2
        val yBack2 = y - 2
        // Bits go most significant first; rows x-2, x-1 and x receive 2, 3 and 3 cells.
        setModule(xBack2, yBack2, colorLevel, 1)
        val yBack1 = y - 1
        setModule(xBack2, yBack1, colorLevel, 2)
        val xBack1 = x - 1
        setModule(xBack1, yBack2, colorLevel, 3)
        setModule(xBack1, yBack1, colorLevel, 4)
        setModule(xBack1, y, colorLevel, 5)
        setModule(x, yBack2, colorLevel, 6)
        setModule(x, yBack1, colorLevel, 7)
        setModule(x, y, colorLevel, 8)
    }

    companion object {
        fun stopPulse(view: View) {
            val tag = view.getTag(R.id.tag_animator)
            (tag as? Animator)?.cancel()
            view.setTag(R.id.tag_animating, false)
            view.animate().cancel()
            view.scaleX = 1.0f
            view.scaleY = 1.0f
        }

        fun updateSelection(active: Boolean, view: View, index: Int, current: Int) {
            val selected = index == current && active
            // Earlier steps are activated, and so is the current one when inactive; with current 2
            // and active, indexes 0–1 are activated, 2 is selected and pulsing, and 3 is plain.
            view.isActivated = if (index < current || (index == current && !active)) true else false
            view.isSelected = selected
            if (selected) {
                val tag = view.getTag(R.id.tag_animating)
                // The flag keeps repeated calls from stacking a second animator on the same view.
                if (tag != true) {
                    view.setTag(R.id.tag_animating, true)
                    val animateX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.2f)
                    val animateY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.2f)
                    val animator = ObjectAnimator.ofPropertyValuesHolder(view, animateX, animateY)
                    animator.setDuration(800)
                    animator.setRepeatCount(ValueAnimator.INFINITE)
                    // The reverse repeat swings scale from 0.8 to 1.2 and back, taking 1.6 s per
                    // cycle, until stopPulse cancels it.
                    animator.setRepeatMode(ValueAnimator.REVERSE)
                    animator.setInterpolator(AccelerateDecelerateInterpolator())
                    animator.start()
                    view.setTag(R.id.tag_animator, animator)
                }
            } else {
                stopPulse(view)
            }
        }
    }
}
