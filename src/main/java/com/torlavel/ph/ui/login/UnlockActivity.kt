/*
 * Runs a multi-step account unlock screen in which one activity holds a panel for each UnlockState
 * and shows only the one matching currentStep. inflateBinding resolves every panel from the
 * inflated layout, and initViews wires each panel's inputs to listener objects that are given this
 * activity. setStep is the single switch that changes the panels, the navbar title and the OTP
 * resend countdown. The countdown is shared state: setStep, startResendCountdown and onDestroy
 * each cancel the previous timer before dropping it, so an earlier timer is not left running when
 * a new one starts.
 */
package com.torlavel.ph.ui.login

import android.content.res.ColorStateList
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.U_2
import bindings.ActivityUnlockBinding
import bindings.LayoutStepButtonsBinding
import bindings.LayoutStepPhoneBinding
import bindings.LayoutStepResetBinding
import bindings.SimpleLayoutBinding
import callbacks.ActivityResultHandler
import com.bumptech.glide.d_2
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.AgreementBottomView
import com.torlavel.ph.ui.widget.CommonNavbar
import com.torlavel.ph.ui.widget.SemiRoundedButton
import compat.TextViewHelper
import layouts.LayoutStepIdBinding
import app.login.ActionClickListener
import app.login.BackPressedHandler
import screens.LayoutOtpBinding
import app.login.PasswordTextWatcher2
import app.login.ResendTimer
import app.login.UnlockClickListener
import app.login.UnlockInputHandler
import screens.UnlockState

class UnlockActivity : BaseActivity<ActivityUnlockBinding>() {

    /**
     * setStep sets this together with panel visibility, so writing it directly would leave the
     * visible panel and this value out of step.
     */
    var currentStep = UnlockState.PHONE
    var verificationCode = ""

    /**
     * Filled from the launching intent in initViews, then used to prefill the phone input and in
     * the OTP description text.
     */
    var mobileNumber: String = ""

    /**
     * Holds the running resend countdown, or null when none is active; it is cancelled whenever
     * the step leaves OTP and in onDestroy.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Checks each required child of the inflated root in a fixed order and builds the binding only
     * when every one is present. missingId is advanced before each check, so the first absent view
     * is the one named in the thrown NullPointerException. For example, if the OTP panel is
     * absent, missingId already holds its id when the nested ifs fall through to the throw below.
     * The failed panel's two buttons are checked inside that panel and reported through childId
     * instead.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityUnlockBinding {
        val root = inflater.inflate(2131492909, null, false)
        var missingId = 2131296642
        val failedView = d_2.j(2131296642, root)
        if (failedView != null) {
            var childId = 2131296386
            val firstButton = d_2.j(2131296386, failedView) as SemiRoundedButton?
            if (firstButton != null) {
                childId = 2131296387
                val secondButton = d_2.j(2131296387, failedView) as SemiRoundedButton?
                if (secondButton != null) {
                    val layoutStepFailed =
                        LayoutStepButtonsBinding(failedView as LinearLayout, firstButton, secondButton, 1)
                    missingId = 2131296643
                    val idView = d_2.j(2131296643, root)
                    if (idView != null) {
                        val layoutStepId = LayoutStepIdBinding.bind(idView)
                        missingId = 2131296645
                        val otpView = d_2.j(2131296645, root)
                        if (otpView != null) {
                            val layoutStepOtp = LayoutOtpBinding.bind(otpView)
                            missingId = 2131296646
                            val phoneView = d_2.j(2131296646, root)
                            if (phoneView != null) {
                                val layoutStepPhone = LayoutStepPhoneBinding.bind(phoneView)
                                missingId = 2131296648
                                val resetView = d_2.j(2131296648, root)
                                if (resetView != null) {
                                    val layoutStepReset = LayoutStepResetBinding.bind(resetView)
                                    missingId = 2131296650
                                    val waitingView = d_2.j(2131296650, root)
                                    if (waitingView != null) {
                                        val layoutStepWaiting = SimpleLayoutBinding(waitingView as LinearLayout, 4)
                                        missingId = 2131296651
                                        val lineView = d_2.j(2131296651, root) as AgreementBottomView?
                                        if (lineView != null) {
                                            missingId = 2131296741
                                            val navbar = d_2.j(2131296741, root) as CommonNavbar?
                                            if (navbar != null) {
                                                return ActivityUnlockBinding(
                                                    layoutStepOtp,
                                                    layoutStepId,
                                                    root as LinearLayout,
                                                    lineView,
                                                    navbar,
                                                    layoutStepReset,
                                                    layoutStepWaiting,
                                                    layoutStepFailed,
                                                    layoutStepPhone
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(missingId)
                    )
                }
            }
            // Reached only when one of the two buttons inside the failed panel is absent; childId
            // names which one.
            throw NullPointerException(
                "Missing required view with ID: " + failedView.resources.getResourceName(childId)
            )
        }
        // Reached when the failed panel itself is absent, so missingId still holds its id.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * Registered as a field initializer so registration happens during construction, which the
     * Activity Result API requires before the activity reaches STARTED.
     */
    val activityResultLauncher = registerForActivityResult(U_2(3), ActivityResultHandler(this, 5))

    /**
     * Attaches listeners to every panel up front, hidden ones included, so later step changes only
     * switch visibility. The closing setStep(PHONE) fixes the initial visibility, title and timer
     * state.
     */
    override fun initViews() {
        // orEmpty keeps mobileNumber non-null when the extra is absent; the phone input and OTP
        // text then get an empty number.
        mobileNumber = intent.getStringExtra("extra_mobile").orEmpty()

        CommonNavbar.attach(binding.navbar, this)
        onBackPressedDispatcher.addCallback(
            this,
            BackPressedHandler(this, 3)
        )

        binding.layoutStepPhone.apply {
            phoneInputView.setPhoneNumber(mobileNumber)

            btnNext.setOnClickListener(
                ActionClickListener(ActionClickListener.ACTION_UNLOCK_OTP_SEND, this@UnlockActivity, this)
            )
        }

        binding.layoutStepOtp.apply {
            codeInput.setOnCodeFinishListener(
                UnlockInputHandler(
                    this@UnlockActivity,
                    0
                )
            )
            btnResend.setOnClickListener(
                UnlockClickListener(
                    this@UnlockActivity,
                    0
                )
            )
        }

        binding.layoutStepId.apply {
            codeInput.setOnCodeFinishListener(
                UnlockInputHandler(
                    this@UnlockActivity,
                    1
                )
            )
            btnNext.setOnClickListener(
                ActionClickListener(ActionClickListener.ACTION_UNLOCK_ID_CONFIRM, this, this@UnlockActivity)
            )
        }

        binding.layoutStepFailed.apply {
            tvGoToReset.setOnClickListener(
                UnlockClickListener(this@UnlockActivity, 2)
            )
            btnDone.setOnClickListener(
                UnlockClickListener(this@UnlockActivity, 3)
            )
        }

        binding.layoutStepReset.apply {
            // One watcher instance is shared by both password fields, so an edit in either field
            // reaches the same handler.
            val watcher = PasswordTextWatcher2(this@UnlockActivity, 3)
            etNewPassword.addTextWatcher(watcher)
            etConfirmPassword.addTextWatcher(watcher)

            btnReConfirm.setOnClickListener(
                UnlockClickListener(this@UnlockActivity, 1)
            )
            // Runs once at setup so the hints and the button reflect the empty fields before any
            // typing; with both fields empty, matches is false, so the button starts disabled.
            updateResetButtonState()
        }

        setStep(UnlockState.PHONE)
    }

    /**
     * Exactly one panel is made visible for each step, and lineView is shown only on the phone
     * step.
     */
    fun setStep(step: UnlockState) {
        currentStep = step
        binding.layoutStepPhone.root.visibility = if (step == UnlockState.PHONE) View.VISIBLE else View.GONE
        binding.layoutStepOtp.root.visibility = if (step == UnlockState.OTP) View.VISIBLE else View.GONE
        binding.layoutStepId.root.visibility = if (step == UnlockState.ID) View.VISIBLE else View.GONE
        binding.layoutStepWaiting.root.visibility = if (step == UnlockState.WAITING) View.VISIBLE else View.GONE
        binding.layoutStepFailed.root.visibility = if (step == UnlockState.FAILED) View.VISIBLE else View.GONE
        binding.layoutStepReset.root.visibility = if (step == UnlockState.RESET_PWD) View.VISIBLE else View.GONE

        binding.lineView.visibility =  if (step == UnlockState.PHONE) View.VISIBLE else View.GONE

        // The navbar title is chosen by the step's position in UnlockState
        when (step.ordinal) {
            // Ordinals 2 and 5 get their own titles and every other step shares the default one;
            // reordering the UnlockState entries changes which step each title belongs to.
            2 -> {
                binding.navbar.setTitle(getString(2131886552))
            }

            5 -> {
                binding.navbar.setTitle(getString(2131886546))
            }

            else -> {
                binding.navbar.setTitle(getString(2131886550))
            }
        }
        // Entering OTP restarts the countdown even when the step was already OTP; any other step
        // cancels it, so no countdown keeps driving a hidden button.
        if (step == UnlockState.OTP) {
            binding.layoutStepOtp.tvDescription.text =
                getString(2131886308, mobileNumber)

            startResendCountdown()
        } else {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * The earlier timer is cancelled first so two timers never act on the resend button together.
     * The button is disabled here, and nothing in this method enables it again; the ResendTimer is
     * given the button.
     */
    fun startResendCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null

        // disable button
        binding.layoutStepOtp.btnResend.isEnabled = false

        countDownTimer = ResendTimer(
            binding.layoutStepOtp.btnResend,
            this,
            2
        ).start()
    }

    /**
     * Picks one colour resource for valid and another for invalid, then applies the same colour
     * both to the text and, as a single-colour ColorStateList, through TextViewHelper.
     */
    fun setValidationColor(view: TextView, isValid: Boolean) {
        val colorRes = if (isValid) 2131099706 else 2131099704
        val color = resources.getColor(colorRes)

        view.setTextColor(color)
        TextViewHelper.setDrawableTint(view, ColorStateList.valueOf(color))
    }

    /**
     * Cancels the countdown before super so it cannot tick after the activity is destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Re-derives all four rules from the current field contents on each call, so calling it
     * repeatedly only repaints the same state. For example, "Ab" in the new field and "Abc" in the
     * confirm field leave matches false, so the button stays disabled whatever the other checks
     * say.
     */
    fun updateResetButtonState() {
        val passwordInput = binding.layoutStepReset
        val newPassword = passwordInput.etNewPassword.text
        val confirmPassword = passwordInput.etConfirmPassword.text

        val hasLength = passwordInput.etNewPassword.hasValidLength()
        val hasUpper = passwordInput.etNewPassword.hasUppercase()
        val hasLower = passwordInput.etNewPassword.hasLowercase()
        // isNotEmpty stops two empty fields from counting as a match.
        val matches = newPassword.isNotEmpty() && newPassword == confirmPassword

        // 设置各项提示颜色
        setValidationColor(passwordInput.tvValidation816, hasLength)
        setValidationColor(passwordInput.tvValidationUppercase, hasUpper)
        setValidationColor(passwordInput.tvValidationLowercase, hasLower)
        setValidationColor(passwordInput.tvValidationMatch, matches)

        val allValid = hasLength && hasUpper && hasLower && matches

        // The button is enabled only when all four hints show the valid colour.
        passwordInput.btnReConfirm.isEnabled = allValid
    }

}
