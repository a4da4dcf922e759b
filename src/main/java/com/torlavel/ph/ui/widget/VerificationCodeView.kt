package com.torlavel.ph.ui.widget

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import com.torlavel.ph.R
import widgets.VerificationKeyListener

/**
 * A row of one-character boxes for a one-time code or ID digits (app:vcvLength boxes, 6 by default;
 * android:inputType, digits by default). Typing fills a box and moves to the next, text pasted
 * into a box is spread over the following ones, Backspace in an empty box clears the previous
 * one, and the finish listener gets the code once every box is filled.
 */
class VerificationCodeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val editTexts: List<EditText>
    private var onCodeFinish: ((String) -> Any?)? = null
    private var filling = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        var length = 6
        var inputType = InputType.TYPE_CLASS_NUMBER
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeView)
            length = ta.getInt(R.styleable.VerificationCodeView_vcvLength, 6)
            inputType = ta.getInt(R.styleable.VerificationCodeView_android_inputType, inputType)
            ta.recycle()
        }
        val size = (44 * resources.displayMetrics.density).toInt()
        val margin = (4 * resources.displayMetrics.density).toInt()
        editTexts = List(length) { index ->
            EditText(context).apply {
                this.inputType = inputType
                gravity = Gravity.CENTER
                isSingleLine = true
                setBackgroundResource(R.drawable.bg_rounded_input)
                layoutParams = LayoutParams(size, size).apply { setMargins(margin, 0, margin, 0) }
            }
        }
        editTexts.forEachIndexed { index, box ->
            addView(box)
            box.setOnKeyListener(VerificationKeyListener(box, index, this))
            box.addTextChangedListener(BoxWatcher(index))
        }
    }

    fun setOnCodeFinishListener(listener: (String) -> Any?) {
        onCodeFinish = listener
    }

    fun getCode(): String = editTexts.joinToString("") { it.text.toString() }

    fun clearCode() {
        filling = true
        editTexts.forEach { it.text.clear() }
        filling = false
        editTexts.first().requestFocus()
    }

    /** Focus goes to the first empty box (the last one when all are filled). */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean =
        (editTexts.firstOrNull { it.text.isEmpty() } ?: editTexts.last()).requestFocus()

    private inner class BoxWatcher(private val index: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (filling) return
            if (s.length > 1) {
                // Several characters at once (paste, or typing into a full box): keep the first
                // here and hand the rest on to the following boxes.
                val text = s.toString()
                filling = true
                s.replace(0, s.length, text.substring(0, 1))
                var next = index + 1
                for (c in text.substring(1)) {
                    if (next >= editTexts.size) break
                    editTexts[next].setText(c.toString())
                    next++
                }
                filling = false
                editTexts[minOf(next, editTexts.size - 1)].requestFocus()
            } else if (s.length == 1 && index + 1 < editTexts.size) {
                editTexts[index + 1].requestFocus()
            }
            val code = getCode()
            if (s.isNotEmpty() && code.length == editTexts.size) {
                onCodeFinish?.invoke(code)
            }
        }
    }
}
