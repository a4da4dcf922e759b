/*
 * Wraps a phone number edit text inflated from a layout and added as this view's only child. The
 * constructor requires the edit text and a text view in that layout. It copies a non-empty hint
 * from the XML attributes. It also installs a PhoneInputFilter and a PhoneTextWatcher that
 * receives the same filter instance. The phoneNumber property and its function forms return the
 * number without a leading zero, while isValidPhone checks the length of the raw text.
 */
package com.torlavel.ph.ui.widget

import android.content.Context
import android.support.v4.media.d_2
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.torlavel.ph.R

class PhoneInputView (
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    private var binding: d_2

    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.view_phone_input, this, false)
        // Inflated with attachToRoot false and added explicitly, so root is the layout's own top
        // view rather than this one.
        addView(root)

        // Both child views are required; a missing one is reported by its resource name
        val etPhone = com.bumptech.glide.d_2.j(2131296534, root) as EditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(2131296534)
            )
        if (com.bumptech.glide.d_2.j(2131296994, root) as TextView? == null) {
            throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(2131296994)
            )
        }
        binding = d_2(25, root as LinearLayout, etPhone)
        orientation = HORIZONTAL
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.checkedAttrs)
            val hintText = ta.getString(0)

            if (!hintText.isNullOrEmpty()) {
                etPhone.hint = hintText
            }

            ta.recycle()
        }

        val filter = widgets.PhoneInputFilter(this)
        etPhone.filters = arrayOf(filter)
        etPhone.addTextChangedListener(widgets.PhoneTextWatcher(this, filter))
    }

    val editText: EditText
        get() = binding.i as EditText

    var phoneNumber: String
        get() {
            val number = (binding.i as EditText).text.toString().trim()
            // Trims, then drops a single leading zero: "0123456789" becomes "123456789".
            return if (number.startsWith("0"))
                number.substring(1)
            else
                number
        }
        set(phone) {
            (binding.i as EditText).setText(phone)
        }

    /** Function forms of the phoneNumber property, as other screens call it. */
    @JvmName("readPhoneNumber")
    fun getPhoneNumber(): String = phoneNumber

    @JvmName("writePhoneNumber")
    fun setPhoneNumber(phone: String) {
        phoneNumber = phone
    }

    fun isValidPhone(): Boolean {
        val number = (binding.i as EditText).text.toString()

        // Counts the untrimmed text. A leading zero needs 11 characters and no zero needs 10, so
        // both forms of the same number pass.
        return if (number.startsWith("0")) {
            number.length == 11
        } else {
            number.length == 10
        }
    }

}
