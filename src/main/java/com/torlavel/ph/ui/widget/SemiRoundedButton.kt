/*
 * Builds a button as a horizontal layout holding a label and an optional trailing icon, styled
 * from XML attributes and changeable at run time. The constructor adds both children and hides the
 * icon. It then reads the styleable attributes for text, colors, size, background and icon;
 * without attributes it only sets the default background. The setters change the children
 * directly. setEnabled dims and locks the whole control, and setPressed shrinks it while it is
 * touched.
 */
package com.torlavel.ph.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.torlavel.ph.R

class SemiRoundedButton : LinearLayout {
    private val textView : TextView
    private val imageView : ImageView
    /**
     * Scale used while pressed, read from XML with 0.98 as the default.
     */
    private var pressedScale: Float = 0.98f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        isClickable = true
        isFocusable = true
        elevation = 0f

        textView = TextView(context).apply {
            setTextColor(resources.getColorStateList(android.R.color.white, null))
        }
        imageView = ImageView(context)
        val textParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        val imageParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(textView, textParams)
        addView(imageView, imageParams)

        imageView.visibility = View.GONE

        // Stays null when the XML doesn't set the attribute. setEnabled is then called only for an
        // explicit value, and otherwise the view keeps its default state.
        val enabled: Boolean?

        var textIsAllCaps = false

        // attrs apply
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.viewAttrs)
            val style = ta.getInt(13, 0)
            val customBgRes = ta.getResourceId(4, 0)
            pressedScale = ta.getFloat(10, 0.98f)
            textIsAllCaps = ta.getBoolean(11, false)
            val text = ta.getString(3)
            val textColor = ta.getColorStateList(2)
            val textColorClr = ta.getColorStateList(12)
            val textSize = ta.getDimensionPixelSize(1, -1)
            val imageTint = ta.getColorStateList(8)
            val imageSrc = ta.getResourceId(5, 0)
            val imageWidth = ta.getLayoutDimension(9, LayoutParams.WRAP_CONTENT)
            val imageHeight = ta.getLayoutDimension(6, LayoutParams.WRAP_CONTENT)
            val imagePadding = ta.getDimensionPixelSize(7, 0)
            enabled = if (ta.hasValue(0)) {
                ta.getBoolean(0, true)
            } else null


            textView.setAllCaps(textIsAllCaps)
            textView.text = text

            textColor?.let { textView.setTextColor(it) }
            // Applied after textColor, so when both attributes are given this list is the one that
            // remains.
            textColorClr?.let { textView.setTextColor(it) }

            // The attribute arrives in pixels while textSize takes sp, so it is divided by the
            // scaled density: 42px at 3.0 gives 14sp. The -1 default means unset and leaves the
            // size alone.
            if (textSize > 0) {
                textView.textSize = textSize / resources.displayMetrics.scaledDensity
            }

            imageTint?.let { imageView.imageTintList = it }

            // Background
            when {
                customBgRes != 0 -> setBackgroundResource(customBgRes)
                style == 1 -> setBackgroundResource(R.drawable.bg_button_rect)
                else -> setBackgroundResource(R.drawable.bg_button_semi_pill)
            }

            // Image
            if (imageSrc != 0) {
                imageView.setImageResource(imageSrc)
                imageView.visibility = View.VISIBLE

                // The cast holds because the icon was added with LinearLayout params. Reassigning
                // them applies the XML width and height.
                val params = imageView.layoutParams as LayoutParams
                params.width = imageWidth
                params.height = imageHeight
                imageView.layoutParams = params

                if (imagePadding > 0) {
                    imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding)
                }
                (imageView.layoutParams as LayoutParams).marginStart = resources.getDimensionPixelSize(R.dimen.image_padding)
            }

            ta.recycle()
        } else {
            setBackgroundResource(R.drawable.bg_button_semi_pill)
            enabled = null
        }

        // apply once
        enabled?.let { setEnabled(it) }
        isClickable = true
        isFocusable = true
    }

    // ---------- Setters for runtime modifications ----------

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setText(@StringRes text: Int) {
        textView.setText(text)
    }

    /** The label as a property (`button.text = …`). */
    var text: CharSequence?
        @JvmName("textValue") get() = textView.text
        @JvmName("assignText") set(value) { textView.text = value }

    fun setImageDrawable(drawable: Drawable?) {
        // A null drawable hides the icon without clearing it, so the previous image stays set.
        if (drawable == null) {
            imageView.visibility = View.GONE
        } else {
            imageView.setImageDrawable(drawable)
            imageView.visibility = View.VISIBLE
        }
    }

    fun setImageResource(@DrawableRes res: Int) {
        // Resource id 0 is taken as no image and hides the icon.
        if (res == 0) {
            imageView.visibility = View.GONE
        } else {
            imageView.setImageResource(res)
            imageView.visibility = View.VISIBLE
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it to a state list without a
     * theme.
     */
    fun setImageTint(@ColorRes color: Int) {
        imageView.imageTintList = resources.getColorStateList(color, null)
    }

    fun setImageTint(color: ColorStateList?) {
        imageView.imageTintList = color
    }

    fun setTextColor(@ColorRes color: Int) {
        textView.setTextColor(resources.getColorStateList(color, null))
    }

    fun setTextColor(color: ColorStateList?) {
        textView.setTextColor(color)
    }

    fun setAllCaps(enabled: Boolean) {
        textView.setAllCaps(enabled)
    }

    /**
     * Clickability, focusability and a 0.6 alpha follow the flag. Both children get the flag too,
     * so their state-list colors switch with it.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        isClickable = enabled
        isFocusable = enabled
        alpha = if (enabled) 1f else 0.6f

        textView.isEnabled = enabled
        imageView.isEnabled = enabled
    }

    // ---------- Touch scale ----------

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)

        // Runs after super so the pressed state is still recorded; a disabled button just doesn't
        // scale.
        if (!isEnabled) return

        if (pressed) {
            scaleX = pressedScale
            scaleY = pressedScale
        } else {
            scaleX = 1f
            scaleY = 1f
        }
    }

}
