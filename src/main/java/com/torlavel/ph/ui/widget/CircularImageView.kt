/*
 * Draws its image as a circle by caching a separately rendered bitmap. Each image setter stores a
 * source bitmap and calls updateCircularBitmap, which also runs on size change and on reattach.
 * That method crops the centered square of the source, scales it to the view's shorter side and
 * masks it with a circle. onDraw draws that cache centered, or falls back to normal ImageView
 * drawing when there is none. The cache is recycled before every rebuild and on detach.
 */
package com.torlavel.ph.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.roundToInt

open class CircularImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    
  /**
   * Source for the circle; set by the image setters and never recycled here.
   */
  var sourceBitmap: Bitmap? = null
  /**
   * Rendered circle of size×size, where size is the view's shorter side; null until the view has
   * both a size and a source.
   */
  var circularBitmap: Bitmap? = null
  var viewWidth = 0
  var viewHeight = 0
  
    init {
        // 关键：确保 onDraw 被调用
        scaleType = ImageView.ScaleType.CENTER_CROP
        setWillNotDraw(false)
    }
  
    fun updateCircularBitmap() {
        // 回收之前的bitmap
        circularBitmap?.let {
            if (!it.isRecycled) it.recycle()
            circularBitmap = null
        }
 
        // Falls back to the current drawable when no source was stored. With neither, the old
        // cache is already cleared and onDraw uses the normal drawing.
        val sourceBitmap = sourceBitmap ?: drawableToBitmap(drawable) ?: return
        // Not yet measured; onSizeChanged calls this again once real sizes are known.
        if (viewWidth == 0 || viewHeight == 0) return
  
        val size = minOf(viewWidth, viewHeight)
        if (size <= 0) return
    try {     
         // This reduces to the source's shorter side. For a 400×300 source in a 200×150 view, size
         // is 150, the two ratios are 0.375 and 0.5, so scale is 150/0.5 = 300.
         val scale = size / maxOf(size / sourceBitmap.width.toFloat(), size / sourceBitmap.height.toFloat())
		
        val scalledWidth = scale.roundToInt()
        val scalledHeight = scale.roundToInt()
		
        // Centers the square. With a 400×300 source and side 300, left is 50 and top is 0, giving
        // source rect (50,0,350,300), which is drawn into (0,0,150,150).
        val left = ((sourceBitmap.width - scalledWidth) / 2f).roundToInt()
        val top = ((sourceBitmap.height - scalledHeight) / 2f).roundToInt()
 		
		val rSrc = Rect(left, top, left + scalledWidth, top + scalledHeight)
        val rDst = Rect(0, 0, size, size)
		
        // 创建圆形bitmap
        val circularBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
          val canvas = Canvas(circularBitmap)
          canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR) 
         val paint = Paint(Paint.ANTI_ALIAS_FLAG)
          val r = size / 2f
          // The opaque circle becomes the mask; SRC_IN then keeps source pixels only where the
          // circle was drawn.
          canvas.drawCircle(r, r, r, paint)
                paint.xfermode = android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN)
				 // 绘制裁剪后的图片
          canvas.drawBitmap(sourceBitmap, rSrc, rDst, paint)
         paint.xfermode = null
            
          this@CircularImageView.circularBitmap = circularBitmap 
        
          } catch (e: Throwable) {
            e.printStackTrace()
            // Any failure, including running out of memory, leaves no cache, so onDraw falls back
            // to the normal drawing.
            this@CircularImageView.circularBitmap = null
           }
  }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 视图移除时回收bitmap
        circularBitmap?.let {
            if (!it.isRecycled) it.recycle()
            circularBitmap = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attached again at its old size, the view gets no onSizeChanged, so the cache is rebuilt here.
        updateCircularBitmap()
    }
  
  override fun onDraw(canvas: Canvas) {
        val bitmap = circularBitmap
        if (bitmap != null) {
                // Centers the square in the view. In a 200×150 view with a 150 square, x is 25 and
                // y is 0.
                val x = (width - bitmap.width) / 2f
                val y = (height - bitmap.height) / 2f
            canvas.drawBitmap(
                bitmap,
                x,
                y,
                null
            )
            return
        }
        super.onDraw(canvas)
    }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
       this.viewWidth = w
        this.viewHeight = h
        this.updateCircularBitmap() 
    }
  
  override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        this.sourceBitmap = bm
        this.updateCircularBitmap()
        this.invalidate()
    }

    override fun setImageDrawable(drawable:  Drawable?) {
        super.setImageDrawable(drawable)
        // Converted after super sets it, so the source follows the new drawable; a null drawable
        // gives a null source.
        this.sourceBitmap = CircularImageView.drawableToBitmap(drawable)
        this.updateCircularBitmap()
        this.invalidate()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        this.sourceBitmap = CircularImageView.drawableToBitmap(getDrawable())
        this.updateCircularBitmap()
        this.invalidate()
    }

    companion object {
        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) {
                  return null
            } else if (drawable is BitmapDrawable) {
                  // Returns the drawable's own bitmap rather than a copy.
                  return drawable.bitmap
            } else {
                 // 处理其他类型的Drawable
                  try {
            // A drawable that reports no intrinsic size, zero or negative, is rendered at 1×1.
            val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
            val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
 } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
            }
        }
    }
}
