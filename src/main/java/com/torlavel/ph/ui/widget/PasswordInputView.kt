/*
 * Builds a password field from an inflated layout: an edit text plus an eye icon that toggles
 * whether the characters are masked. The constructor inflates the layout and requires both
 * children. It caps input at 16 characters and adds a PasswordInputFilter. It then takes an
 * optional hint from XML and applies the masked state. Callers read or watch the text and use the
 * check methods, which accept 8 to 16 characters with at least one uppercase and one lowercase
 * letter.
 */
package com.torlavel.ph.ui.widget

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.d_2
import com.torlavel.ph.R
import databinding.LayoutStepPhoneBinding
import widgets.PasswordInputFilter

class PasswordInputView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {

    private val binding: LayoutStepPhoneBinding
    /**
     * Starts false, so the field opens masked. The icon click flips it and updateTransformation
     * applies the change.
     */
    var passwordVisible = false

    val editText: EditText get() = binding.etPassword

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.bg_rounded_input)

        // 16dp rounded to the nearest pixel, e.g. 16 × 2.0 + 0.5 = 32.5, truncated to 32. Only the
        // start side gets padding.
        val paddingPx = (16 * resources.displayMetrics.density + 0.5f).toInt()
        setPadding(paddingPx, 0, 0, 0)

        LayoutInflater.from(context).inflate(R.layout.view_password_input, this)
        // Both child views are required; a missing one is reported by its resource name
        val etPassword = d_2.j(2131296533, this) as EditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131296533)
            )
        val ivToggle = d_2.j(2131296627, this) as ImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(2131296627)
            )
        binding = LayoutStepPhoneBinding(this, etPassword, ivToggle, 0)

        binding.etPassword.filters = arrayOf(
            InputFilter.LengthFilter(16),
            PasswordInputFilter()
        )

        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.inlineAttrs)
            setHint(ta.getString(0))
            ta.recycle()
        }

        binding.ivToggle.setOnClickListener {
            passwordVisible = !passwordVisible
            updateTransformation()
        }

        updateTransformation()
    }

    // Hint
    fun setHint(hint: String?) {
        binding.etPassword.hint = hint.orEmpty()
    }

    // Text API
    fun getText(): String = binding.etPassword.text.toString()

    /** The entered password, as getText(). */
    val text: String
        @JvmName("textValue") get() = getText()

    fun addTextWatcher(watcher: TextWatcher) {
        binding.etPassword.addTextChangedListener(watcher)
    }

    fun updateTransformation() {
        if (passwordVisible) {
            binding.etPassword.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            binding.ivToggle.setImageResource(R.drawable.ic_eye_open)
        } else {
            binding.etPassword.transformationMethod =
                PasswordTransformationMethod.getInstance()
            binding.ivToggle.setImageResource(R.drawable.ic_eye)
        }
        // Puts the cursor after the last character, so switching the mask leaves the caret at the
        // end of what was typed.
        binding.etPassword.text?.let {
            binding.etPassword.setSelection(it.length)
        }
    }

    /** Same as updateTransformation. */
    fun updateVisibility() = updateTransformation()

    // ---------- Validation Functions ----------
    fun hasValidLength(): Boolean {
        val len = getText().length
        // The length filter stops input beyond 16 characters, so in practice only the lower bound
        // rejects text; empty text fails.
        return len in 8..16
    }

    fun hasUppercase(): Boolean {
        // Kotlin's Char checks are Unicode-aware, so letters outside ASCII count as well.
        return getText().any { it.isUpperCase() }
    }

    fun hasLowercase(): Boolean {
        return getText().any { it.isLowerCase() }
    }

    fun isValidPassword(): Boolean {
        return hasValidLength() && hasUppercase() && hasLowercase()
    }
}
