/*
 * Runs a multi-step sign-in screen in which one layout holds phone, OTP, password, lock and two
 * fast-login panels. Each show method toggles panel visibility and records the step through
 * setStep. initViews wires every panel's buttons to listener objects that call back into this
 * activity or into fastLoginDelegate. It then lets checkRememberedSession choose between the
 * fast-login views and the phone step. The mobile and password fields carry user input between
 * steps. A successful login saves the session and leaves for either the biometric setup screen or
 * the main screen.
 */
package com.torlavel.ph.ui.login

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.U_2
import androidx.lifecycle.lifecycleScope
import binding.LayoutLoginBinding
import app.ui.callback.ActivityCallbacks
import com.bumptech.glide.Glide
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.LoginData
import com.torlavel.ph.data.remote.UserCheckData
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.ui.widget.PhoneInputView
import com.torlavel.ph.ui.widget.SemiRoundedButton
import com.torlavel.ph.ui.widget.VerificationCodeView
import com.torlavel.ph.util.BiometricUtils
import com.torlavel.ph.util.EventManager
import com.torlavel.ph.util.SessionManager
import formbinding.PasswordBinding
import itembinding.LoanItemBinding
import kotlinx.coroutines.launch
import app.liveness.DispatchRunnable
import app.loan.UiCallback
import app.login.ActionClickListener
import app.login.BackPressedHandler
import app.login.CheckMobileCoroutine
import app.login.DialogButtonClickListener
import login.FastLoginDelegate
import app.login.LoginButtonListener
import app.login.LoginClickListener
import login.LoginMode
import app.login.LoginSendOtpCoroutine
import app.login.PasswordTextWatcher
import app.login.PasswordTextWatcher2

class LoginActivity : BaseActivity<LayoutLoginBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): LayoutLoginBinding = LayoutLoginBinding.inflate(inflater)

    /**
     * Cancelled in onDestroy so a running countdown does not keep ticking against a destroyed
     * activity.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Passed to navbar.refresh only by showPhoneStep; the OTP and password steps pass true
     * instead.
     */
    var fastLoginEnabled = false
    /**
     * Assigned at the start of initViews; onResume and checkRememberedSession throw
     * UninitializedPropertyAccessException if they reach it before that.
     */
    lateinit var fastLoginDelegate: FastLoginDelegate

    /**
     * Starts at PHONE and changes through setStep; onResume reads it to decide whether biometric
     * options are refreshed.
     */
    var currentStep = LoginMode.PHONE
    /**
     * Empty until a number is known; submitLogin refuses to run while this or password is empty,
     * and showAccountLocked falls back to the saved number.
     */
    var mobile = ""
    var password = ""

    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    val resultLauncher = registerForActivityResult(U_2(3), ActivityCallbacks(this, 3))

    override fun initViews() {
        fastLoginDelegate = FastLoginDelegate(this, binding)
        binding.navbar.bindTo(this)

        binding.layoutStepPhone.root.run {
            val sendButton = findViewById<SemiRoundedButton>(R.id.loginBtn)
            val phoneInput = findViewById<PhoneInputView>(R.id.edPhone)

            // Prefills the phone field only when a number was saved; otherwise the field keeps its
            // layout state.
            SessionManager.getMobile().takeIf { it.isNotEmpty() }?.let {
                phoneInput.setPhoneNumber(it)
            }
            EventManager.trackEvent("fb_1")
            sendButton.setOnClickListener(ActionClickListener(ActionClickListener.ACTION_MOBILE_NEXT, this@LoginActivity, phoneInput))
        }

        binding.layoutStepOtp.root.run {
            findViewById<SemiRoundedButton>(R.id.submitBtn).setOnClickListener(LoginButtonListener(this@LoginActivity, 0))
            findViewById<VerificationCodeView>(R.id.codeView).setOnCodeFinishListener(UiCallback(this@LoginActivity, 2))
        }

        binding.layoutStepPwd.root.run {
            val passwordInput = findViewById<PasswordInputView>(R.id.ed_Password)
            val loginButton = findViewById<SemiRoundedButton>(R.id.loginButton)
            val forgotText = findViewById<TextView>(R.id.forgotPwd)
            passwordInput.addTextWatcher(PasswordTextWatcher(loginButton, passwordInput))
            forgotText.setOnClickListener(LoginButtonListener(this@LoginActivity, 1))
            loginButton.setOnClickListener(ActionClickListener(ActionClickListener.ACTION_PWD_STEP_LOGIN, passwordInput, this@LoginActivity))
        }

        // Fast login: bind the remembered-account selection and password panels
        val delegate = fastLoginDelegate
        val delegateBinding = delegate.binding
        delegate.selectionBinding = LoanItemBinding.bind(delegateBinding.layoutFastSelection.root)
        delegate.passwordBinding = PasswordBinding.bind(delegateBinding.layoutFastPassword.root)
        val savedMobile = SessionManager.getMobile()
        // Numbers of seven characters or fewer are shown unchanged; longer ones keep the first
        // four and last three around four asterisks, so 09171234567 becomes 0917****567.
        val maskedMobile = if (savedMobile.length <= 7) {
            savedMobile
        } else {
            "${savedMobile.substring(0, 4)}****${savedMobile.substring(savedMobile.length - 3)}"
        }
        val activity = delegate.activity
        val hasEnrolledBiometrics = BiometricUtils.hasEnrolledBiometrics(activity)
        // Both conditions must hold: a biometric binding in the session and enrolled biometrics on
        // the device; either one alone hides both biometric buttons.
        val biometricAvailable = SessionManager.isBiometricBound() && hasEnrolledBiometrics
        val avatar = SessionManager.getAvatar()
        delegate.selectionBinding.tvMobile.text = maskedMobile
        Glide.with(activity)
            .load(if (avatar.isEmpty()) R.drawable.ic_avatar_default else avatar)
            .circleCrop()
            .into(delegate.selectionBinding.ivAvatar)
        delegate.selectionBinding.btnBiometric.visibility = if (biometricAvailable) View.VISIBLE else View.GONE
        delegate.selectionBinding.btnBiometric.setOnClickListener(LoginClickListener(delegate, LoginClickListener.ACTION_BIOMETRIC))
        delegate.selectionBinding.btnLogin.setOnClickListener(LoginClickListener(delegate, LoginClickListener.ACTION_FAST_PASSWORD))
        delegate.selectionBinding.tvAction.setOnClickListener(LoginClickListener(delegate, LoginClickListener.ACTION_PHONE_LOGIN))
        // The password panel tip formats the full saved number, unlike the masked text on the
        // selection panel.
        delegate.passwordBinding.tvTip.text = activity.getString(R.string.login_pwd, savedMobile)
        delegate.passwordBinding.btnBiometric.visibility = if (biometricAvailable) View.VISIBLE else View.GONE
        delegate.passwordBinding.btnBiometric.setOnClickListener(LoginClickListener(delegate, LoginClickListener.ACTION_BIOMETRIC_ALT))
        delegate.passwordBinding.tvAction.setOnClickListener(LoginClickListener(delegate, LoginClickListener.ACTION_PHONE_LOGIN_ALT))
        delegate.passwordBinding.etPassword.addTextWatcher(PasswordTextWatcher2(delegate, 0))
        delegate.passwordBinding.btnLogin.isEnabled = false
        delegate.passwordBinding.btnLogin.setOnClickListener(LoginClickListener(delegate, LoginClickListener.ACTION_PWD_LOGIN))
        delegate.passwordBinding.tvOtherAction.setOnClickListener(ActionClickListener(ActionClickListener.ACTION_FAST_LOGIN_RESET_PWD, delegate, savedMobile))
        // Refreshed here only when bound; onResume repeats this while a fast-login step is
        // current.
        if (SessionManager.isBiometricBound()) {
            delegate.updateBiometricOptions()
        }

        // Registered with this activity as lifecycle owner, so the handler is dropped
        // automatically when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedHandler(this, 1))

        // Runs last, so every panel's listeners are in place before any panel is made visible.
        checkRememberedSession()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the one that reused this
        // instance, and the start view is then chosen again.
        setIntent(intent)
        checkRememberedSession()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, but only while a fast-login step is current and a
        // biometric binding exists.
        if (SessionManager.isBiometricBound() && (currentStep == LoginMode.FAST_SELECTION || currentStep == LoginMode.FAST_PASSWORD)) {
            fastLoginDelegate.updateBiometricOptions()
        }
    }

    /**
     * With a remembered session, mobile is reloaded from SessionManager and the delegate resets
     * its views; otherwise the phone step is shown.
     */
    fun checkRememberedSession() {
        if (SessionManager.hasRememberedSession()) {
            mobile = SessionManager.getMobile()
            fastLoginDelegate.resetViews()
        } else showPhoneStep()
    }

    /**
     * Hides every other panel, fast-login ones included, and re-shows the scroll view and navbar,
     * so it works as a return path from any step, even lock where the navbar was hidden.
     */
    fun showPhoneStep() {
        setStep(LoginMode.PHONE)
        binding.scrollView.visibility = View.VISIBLE
        binding.layoutStepPhone.root.visibility = View.VISIBLE
        binding.layoutStepOtp.root.visibility = View.GONE
        binding.layoutStepLock.root.visibility = View.GONE
        binding.layoutStepPwd.root.visibility = View.GONE
        binding.layoutFastSelection.root.visibility = View.GONE
        binding.layoutFastPassword.root.visibility = View.GONE
        binding.navbar.visibility = View.VISIBLE
        binding.navbar.refresh(fastLoginEnabled)
        binding.navbar.setTitle(getString(R.string.app_login))
    }

    fun submitLogin() {
        // Returns silently, starting no request, if either value is missing.
        if (mobile.isEmpty() || password.isEmpty()) {
            return
        }
        lifecycleScope.launch { LoginSendOtpCoroutine(this@LoginActivity) }
    }

    /**
     * Toggles only the phone, OTP and password panels, so it expects to be entered from one of
     * those steps; the lock and fast-login panels keep whatever visibility they had.
     */
    fun showOtpStep() {
        EventManager.trackEvent("fb_17")
        setStep(LoginMode.OTP)
        binding.navbar.refresh(true)
        binding.layoutStepPhone.root.visibility = View.GONE
        binding.layoutStepOtp.root.visibility = View.VISIBLE
        binding.layoutStepPwd.root.visibility = View.GONE
        binding.layoutStepOtp.root.findViewById<TextView>(R.id.tvOtpPhone).text = getString(R.string.login_otp, mobile)
        val codeView = binding.layoutStepOtp.root.findViewById<VerificationCodeView>(R.id.codeView)
        // Posted to the view's queue so the runnable runs after this method returns and the newly
        // visible panel has been processed.
        codeView.post(DispatchRunnable(3, codeView, this))
    }

    fun showPwdStep() {
        EventManager.trackEvent("fb_14")
        setStep(LoginMode.PWD)
        binding.navbar.refresh(true)
        binding.layoutStepPhone.root.visibility = View.GONE
        binding.layoutStepOtp.root.visibility = View.GONE
        binding.layoutStepPwd.root.visibility = View.VISIBLE
        // The heading shows the full, unmasked number held in mobile.
        binding.layoutStepPwd.root.findViewById<TextView>(R.id.sendOtpText).text = getString(R.string.login_pwd, mobile)
        val passwordInput = binding.layoutStepPwd.root.findViewById<PasswordInputView>(R.id.ed_Password)
        passwordInput.post(DispatchRunnable(4, passwordInput, this))
    }

    fun onLoginSuccess(data: LoginData) {
        hideKeyboard()
        // The session is stored under the number entered on this screen, and the biometric flag is
        // then set to false so an earlier binding does not carry into this login.
        SessionManager.saveSession(data, mobile)
        SessionManager.setBiometricBound(false)
        // Devices with biometric hardware open BiometricEnableActivity in the current task. Others
        // open MainActivity with NEW_TASK and CLEAR_TASK, which removes every activity already in
        // the task. finish() then closes this screen in both cases.
        if (BiometricUtils.isHardwareDetected(this)) {
            startActivity(Intent(this, BiometricEnableActivity::class.java))
        } else startActivity(Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }

    fun setStep(step: LoginMode) {
        currentStep = step
        // The agreement view is visible on the phone step only; every other step hides it.
        binding.agreementView.visibility = if (step == LoginMode.PHONE) View.VISIBLE else View.GONE
    }

    fun showAttemptsDialog(attempts: Int) {
        Dialog(this).apply {
            val view = this@LoginActivity.layoutInflater.inflate(R.layout.dialog_attempts, null)
            setContentView(view)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes = attributes.apply {
                    // 300 dp converted to pixels and truncated, so at density 2.0 the dialog is
                    // 600 px wide; the height follows its content.
                    width = (resources.displayMetrics.density * 300).toInt()
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
            }
            view.findViewById<TextView>(R.id.tvMessage).text = getString(R.string.dialog_attempts, attempts)
            // Inside apply, this is the Dialog, so the OK listener receives the dialog, while the
            // reset listener receives both the dialog and the activity.
            view.findViewById<View>(R.id.btnOk).setOnClickListener(DialogButtonClickListener(this, 0))
            view.findViewById<View>(R.id.btnForget).setOnClickListener(ActionClickListener(ActionClickListener.ACTION_DIALOG_RESET_PWD, this, this@LoginActivity))
            show()
        }
    }

    fun showAccountLocked(data: UserCheckData) {
        // Reached with an empty number, for example from fast login, the saved number is used for
        // the masked display.
        if (mobile.isEmpty()) {
            mobile = SessionManager.getMobile()
        }
        setStep(LoginMode.LOCK)
        binding.navbar.visibility = View.GONE
        binding.layoutStepPhone.root.visibility = View.GONE
        binding.layoutStepOtp.root.visibility = View.GONE
        binding.layoutStepPwd.root.visibility = View.GONE
        binding.layoutStepLock.root.visibility = View.VISIBLE
        // Reached from the fast-login password panel too, so the scroll view that holds the step
        // is shown and the fast-login panels are hidden.
        binding.scrollView.visibility = View.VISIBLE
        binding.layoutFastSelection.root.visibility = View.GONE
        binding.layoutFastPassword.root.visibility = View.GONE
        binding.layoutStepLock.root.run {
            val tvNumber = findViewById<TextView>(R.id.tvAccountNumber)
            val tvStatus = findViewById<TextView>(R.id.tvAccountStatus)
            val tvTime = findViewById<TextView>(R.id.tvRetryTime)
            val btnBack = findViewById<View>(R.id.btnBackToLogin)

            // Keeps only the last four characters after four asterisks, so 09171234567 becomes
            // ****4567; numbers shorter than four characters are shown in full.
            val maskedNumber = if (mobile.length >= 4) "****${mobile.takeLast(4)}" else mobile

            tvNumber.text = maskedNumber
            // A null reason falls back to a fixed label and a null time to an empty string.
            tvStatus.text = data.lock_reason ?: "Security Protection"
            tvTime.text = data.lock_time ?: ""

            btnBack.setOnClickListener(LoginButtonListener(this@LoginActivity, 2))
        }
    }

    /** The step shown now, as the activity-result callback reads it. */
    val mode: LoginMode
        get() = currentStep

    /** The entered number, as the code-login callback reads it. */
    val phone: String
        get() = mobile

    /**
     * Changes only currentStep and the agreement view, not which panel is visible.
     */
    fun switchMode(step: LoginMode) = setStep(step)

    /**
     * Called when the unlock screen returns while the lock step is shown: the number is checked
     * again, which leads to the password step once unlocked or back to the lock step.
     */
    fun checkLockState() {
        // The phone step is shown first, so the lock panel is hidden while the check runs; with no
        // number no check starts, and the phone step stays.
        showPhoneStep()
        if (mobile.isNotEmpty()) {
            lifecycleScope.launch { CheckMobileCoroutine(this@LoginActivity) }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0

        /**
         * Forwarders to the instance methods for callers that hold only an activity reference.
         */
        fun showPasswordStep(activity: LoginActivity) = activity.showPwdStep()

        fun showOtpStep(activity: LoginActivity) = activity.showOtpStep()

        fun onLoginSuccess(activity: LoginActivity, data: LoginData) = activity.onLoginSuccess(data)
    }
}
