/*
 * Collects and checks a new password for the number and verification token passed in the launching
 * intent. Both password fields share one text watcher. validatePassword colours the four rule
 * labels and enables submit only when every rule holds. Submitting is left to a click handler
 * built with this activity, which can read phone and verificationToken.
 */
package com.torlavel.ph.ui.login

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.ui.callback.ClickHandler
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import databinding.ActivitySetPasswordBinding
import login.PasswordChangeListener

class SetPasswordActivity : BaseActivity<ActivitySetPasswordBinding>() {

    var mobileNumber = ""
    var verificationToken = ""

    /** The number being registered, as the submit click handler reads it. */
    val phone: String
        get() = mobileNumber

    override fun inflateBinding(inflater: LayoutInflater): ActivitySetPasswordBinding = ActivitySetPasswordBinding.inflate(inflater)

    override fun initViews() {
        mobileNumber = intent.getStringExtra("extra_mobile").orEmpty()
        // Missing extras become empty strings; unlike registration, nothing here ends the activity
        // when they are empty.
        verificationToken = intent.getStringExtra("extra_otk").orEmpty()

        CommonNavbar.attach(binding.navbar, this)

        val pwdListener = PasswordChangeListener(this, 2)
        binding.passwordInput.addTextWatcher(pwdListener)
        binding.confirmPasswordInput.addTextWatcher(pwdListener)

        binding.btnSubmit.setOnClickListener(ClickHandler(this, 3))

        // Run once so the labels start in the error colour and submit starts disabled, since two
        // empty fields fail the match rule.
        validatePassword()
    }

    fun applyValidationColor(view: TextView, isMet: Boolean) {
        val color = ContextCompat.getColor(this, if (isMet) R.color.success else R.color.error)
        view.setTextColor(color)
        TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(color))
    }

    fun validatePassword() {
        val pwd = binding.passwordInput.text
        val confirm = binding.confirmPasswordInput.text

        val validLength = binding.passwordInput.hasValidLength()
        val hasUpper = binding.passwordInput.hasUppercase()
        val hasLower = binding.passwordInput.hasLowercase()
        // An empty password never counts as matching, even when the confirmation is empty too.
        val passwordsMatch = pwd.isNotEmpty() && pwd == confirm

        applyValidationColor(binding.tvValidation816, validLength)
        applyValidationColor(binding.tvValidationUppercase, hasUpper)
        applyValidationColor(binding.tvValidationLowercase, hasLower)
        applyValidationColor(binding.tvValidationMatch, passwordsMatch)

        // All four rules must hold; for example, a valid length with matching fields but no
        // uppercase letter leaves submit disabled.
        val isFilled = validLength && hasUpper && hasLower && passwordsMatch
        binding.btnSubmit.isEnabled = isFilled
    }
}
