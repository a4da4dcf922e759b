/*
 * Draws a scanning frame over whatever lies behind the view. It dims the whole area, cuts a
 * transparent rounded square out of the dim, outlines the square, and sweeps a horizontal line up
 * and down inside it. onLayout sizes the square and starts the line at its top. onDraw advances
 * the line and schedules its own next frame, so the animation keeps going as long as the view
 * draws.
 */
package com.torlavel.ph.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class QRScannerOverlayView(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {

    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#80000000") }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#00BFA5")
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#00BFA5")
        strokeWidth = 4f
    }

    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    val scanFrame = RectF()
    private var scanLineY = 0f
    private var scanSpeed = 5f

    override fun onDraw(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()

        // The dim layer is drawn offscreen, so CLEAR cuts it alone and the preview shows through.
        val layer = canvas.saveLayer(0f, 0f, width, height, null)
        canvas.drawRect(0f, 0f, width, height, overlayPaint)

        overlayPaint.xfermode = clearMode
        canvas.drawRoundRect(scanFrame, 20f, 20f, overlayPaint)
        overlayPaint.xfermode = null
        canvas.restoreToCount(layer)

        canvas.drawRoundRect(scanFrame, 20f, 20f, borderPaint)
        canvas.drawLine(scanFrame.left + 10, scanLineY, scanFrame.right - 10, scanLineY, linePaint)

        // The line moves 5px per frame and reverses once it passes the top or bottom edge, so it
        // can overshoot by up to one step before turning.
        scanLineY += scanSpeed
        if (scanLineY > scanFrame.bottom || scanLineY < scanFrame.top) {
            scanSpeed *= -1
        }
        postInvalidateDelayed(20)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = width.toFloat()
        val height = height.toFloat()
        // A centered square whose side is 70% of the width, e.g. 756px in a 1080px-wide view, with
        // left at 162 and top at (height - 756) / 2.
        val size = width * 0.7f
        val topPos = (height - size) / 2
        val leftPos = (width - size) / 2
        scanFrame.set(leftPos, topPos, leftPos + size, topPos + size)
        scanLineY = topPos
    }
}
