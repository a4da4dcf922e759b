/*
 * Makes a circular image view that can be dragged around inside its parent and snaps to the nearer
 * side edge when let go. All of this runs from onTouchEvent. On down it shrinks the view and
 * records the raw pointer position. On move it becomes a drag once past the slop, then shifts x
 * and y within the parent's bounds. On up or cancel it restores the scale, then either reports a
 * click or animates x to the side margin.
 */
package com.torlavel.ph.ui.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import kotlin.math.abs

class DraggableFloatingView(
    context: Context,
    attrs: AttributeSet?
) : CircularImageView(context, attrs, 0) {

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var isDragging = false
    /**
     * Threshold in raw pixels, not scaled by density. A move must exceed it on either axis to
     * start a drag.
     */
    private val touchSlop = 10
    /**
     * Gap kept between the view and the parent's side after a snap: 20dp in pixels, e.g. 60 at
     * density 3.
     */
    private val edgeMargin = 20f * context.resources.displayMetrics.density
    var onFloatingClick: (() -> Unit)? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX
        val rawY = event.rawY

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = rawX
                lastTouchY = rawY
                isDragging = false

                ObjectAnimator.ofPropertyValuesHolder(
                    this,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.9f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.9f)
                ).apply {
                    duration = 100
                    start()
                }

                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Until the slop is crossed, lastTouch stays at the down point. So the first drag
                // step applies the whole distance moved so far.
                val dx = rawX - lastTouchX
                val dy = rawY - lastTouchY

                if (!isDragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    isDragging = true
                }

                if (isDragging) {
                    // With no ViewGroup parent there are no bounds to clamp to, so the move is
                    // consumed and the view stays put.
                    val parent = parent as? ViewGroup ?: return true

                    val maxX = (parent.width - width).toFloat()
                    val maxY = (parent.height - height).toFloat()

                    val newX = (x + dx).coerceIn(0f, maxX)
                    val newY = (y + dy).coerceIn(0f, maxY)

                    x = newX
                    y = newY

                    lastTouchX = rawX
                    lastTouchY = rawY
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                ObjectAnimator.ofPropertyValuesHolder(
                    this,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 1.0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 1.0f)
                ).apply {
                    duration = 100
                    start()
                }

                // A released gesture that never passed the slop counts as a click; a cancelled one does not.
                if (!isDragging) {
                    if (event.action == MotionEvent.ACTION_UP) performClick()
                } else {
                    val parent = parent as? ViewGroup
                    if (parent != null) {
                        val parentWidth = parent.width
                        val viewWidth = width
                        val centerX = x + viewWidth / 2f

                        // Snaps to the half that holds the view's center. With a 1080px parent, a
                        // 150px view at x 200 and a 60px margin, the center 275 is left of 540, so
                        // the target is 60. Past the middle it would be 1080 - 150 - 60 = 870.
                        val targetX = if (centerX < parentWidth / 2f) {
                            edgeMargin
                        } else {
                            parentWidth - viewWidth - edgeMargin
                        }

                        animate()
                            .x(targetX)
                            .setDuration(300)
                            .setInterpolator(DecelerateInterpolator())
                            .start()
                    }
                }
                return true
            }
        }
        return true
    }

    /**
     * The callback runs before the framework's click handling, so a tap reaches onFloatingClick
     * and also any listener set with setOnClickListener.
     */
    override fun performClick(): Boolean {
        onFloatingClick?.invoke()
        return super.performClick()
    }
}
