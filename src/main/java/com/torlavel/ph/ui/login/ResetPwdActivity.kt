/*
 * Runs password reset on a single screen that swaps between step layouts: phone, code, ID,
 * liveness, new password and a failed state with its own button row. initViews binds each step's
 * buttons and code inputs once, to listener objects built with this activity. Its state fields are
 * public and mutable, so those listeners can read and update the current step, number and token.
 * showStep is the one place here that picks the visible layout, navbar title and resend timer, and
 * validatePassword keeps submit in step with the password rules.
 */
package com.torlavel.ph.ui.login

import android.content.res.ColorStateList
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.U_2
import app.ui.callback.ActivityCallbacks
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import databinding.ActivityResetPwdBinding
import app.login.ActionClickListener
import app.login.BackPressedHandler
import login.PasswordChangeListener
import app.login.ResendTimer
import app.login.ResetPwdClickListener
import app.login.ResetPwdInputListener
import app.login.ResetStep

class ResetPwdActivity : BaseActivity<ActivityResetPwdBinding>() {

    /**
     * Starts at PHONE, and showStep sets it to each step it shows.
     */
    var currentStep: ResetStep = ResetStep.PHONE
    /**
     * Kept so the resend countdown can be cancelled when leaving the code step or the activity;
     * showStep cancels the old timer before starting a new one, so at most one runs.
     */
    var countDownTimer: CountDownTimer? = null
    var mobileNumber: String = ""
    var verificationToken: String = ""
    /** True when the code step led to the ID step, which a failed face check returns to. */
    var verifyById: Boolean = false

    override fun inflateBinding(inflater: LayoutInflater): ActivityResetPwdBinding = ActivityResetPwdBinding.inflate(inflater)

    /**
     * Registered as a property initializer, so it runs before the activity starts, as the Activity
     * Result API requires.
     */
    val resultLauncher = registerForActivityResult(U_2(3), ActivityCallbacks(this, 4))

    override fun initViews() {
        mobileNumber = intent.getStringExtra("extra_mobile").orEmpty()
        CommonNavbar.attach(binding.navbar, this)
        // Registered with this activity as lifecycle owner, so the back handler is removed
        // automatically when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedHandler(this, 2))

        val pbind = binding.layoutStepPhone
        // Prefills the phone field from the same extra that was read into mobileNumber.
        pbind.phoneInput.setPhoneNumber(intent.getStringExtra("extra_mobile").orEmpty())
        pbind.btnNext.setOnClickListener(
            ActionClickListener(ActionClickListener.ACTION_RESET_OTP_SEND,
                this,
                pbind)
        )

        val obind = binding.layoutStepOtp
        obind.vcvCode.setOnCodeFinishListener(ResetPwdInputListener(this, 0))
        obind.btnResend.setOnClickListener(ResetPwdClickListener(this, 0))

        val ibind = binding.layoutStepId
        ibind.codeView.setOnCodeFinishListener(ResetPwdInputListener(this, 1))
        ibind.btnNext.setOnClickListener(ActionClickListener(ActionClickListener.ACTION_RESET_ID_CONFIRM, ibind, this))

        // One watcher instance is shared by both fields, so edits to either field reach the same
        // listener.
        val pwdListener = PasswordChangeListener(this, 1)
        binding.layoutStepSet.passwordInput.addTextWatcher(pwdListener)
        binding.layoutStepSet.confirmPasswordInput.addTextWatcher(pwdListener)
        binding.layoutStepSet.btnSubmit.setOnClickListener(ResetPwdClickListener(this, 1))

        // Run once at start so the rule labels are coloured and submit is disabled before anything
        // is typed; with both fields empty, passwordsMatch is false.
        validatePassword()

        val bbind = binding.layoutStepButtons
        bbind.btnCancel.setOnClickListener(ResetPwdClickListener(this, 2))
        bbind.btnNext.setOnClickListener(ResetPwdClickListener(this, 3))

        // Called even though currentStep already holds PHONE, because only showStep hides the
        // other layouts and sets the title.
        showStep(ResetStep.PHONE)
    }

    /**
     * Each step layout is shown only when step matches it; the shared button row appears only for
     * FAILED, and the agreement only for PHONE.
     */
    fun showStep(step: ResetStep) {
        currentStep = step
        binding.layoutStepPhone.root.isVisible = step == ResetStep.PHONE
        binding.layoutStepOtp.root.isVisible = step == ResetStep.OTP
        binding.layoutStepId.root.isVisible = step == ResetStep.ID
        binding.layoutStepLiveness.root.isVisible = step == ResetStep.LIVENESS
        binding.layoutStepSet.root.isVisible = step == ResetStep.SET_PWD
        binding.layoutStepButtons.root.isVisible = step == ResetStep.FAILED
        binding.agreement.isVisible = step == ResetStep.PHONE
        when (step) {
            ResetStep.ID -> binding.navbar.setTitle(getString(R.string.identity_verification))
            ResetStep.SET_PWD -> binding.navbar.setTitle(getString(R.string.set_new_password_title))
            else -> binding.navbar.setTitle(getString(R.string.reset_password_title))
        }
        // Entering OTP cancels any running timer before starting a new one, so re-entering the
        // code step restarts the countdown rather than stacking timers; resend is disabled before
        // the timer starts.
        if (step == ResetStep.OTP) {
            val obind = binding.layoutStepOtp
            obind.extra.text = getString(R.string.otp_extra_string, mobileNumber)
            countDownTimer?.cancel()
            countDownTimer = null
            obind.btnResend.isEnabled = false
            countDownTimer = ResendTimer(obind.btnResend, this, 1).start()
        } else {
            // Any other step stops the countdown, so it no longer acts on the hidden resend
            // button.
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Tints both the text and its compound drawables with the same colour, so each rule's icon and
     * label change together.
     */
    fun applyValidationColor(view: TextView, isMet: Boolean) {
        val color = ContextCompat.getColor(this, if (isMet) R.color.success else R.color.error)
        view.setTextColor(color)
        TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(color))
    }

    fun validatePassword() {
        val pwd = binding.layoutStepSet.passwordInput.text
        val confirm = binding.layoutStepSet.confirmPasswordInput.text
        val validLength = binding.layoutStepSet.passwordInput.hasValidLength()
        val hasUpper = binding.layoutStepSet.passwordInput.hasUppercase()
        val hasLower = binding.layoutStepSet.passwordInput.hasLowercase()
        // Requires a non-empty password, so two empty fields never count as matching.
        val passwordsMatch = pwd.isNotEmpty() && pwd == confirm
        applyValidationColor(binding.layoutStepSet.tvValidation816, validLength)
        applyValidationColor(binding.layoutStepSet.tvValidationUppercase, hasUpper)
        applyValidationColor(binding.layoutStepSet.tvValidationLowercase, hasLower)
        applyValidationColor(binding.layoutStepSet.tvValidationMatch, passwordsMatch)
        // Submit is enabled only when all four rules hold.
        binding.layoutStepSet.btnSubmit.isEnabled = validLength && hasUpper && hasLower && passwordsMatch
    }

    /**
     * The timer is cancelled before super.onDestroy, so it cannot fire after the activity is torn
     * down.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }
}
