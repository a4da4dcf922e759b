/*
 * Shows the one-time-code screen for registering the mobile number passed in the launching intent,
 * and requests a code as soon as the views are wired. Code entry and the resend button are handed
 * to callback objects built with this activity. Any countdown timer stored in countDownTimer is
 * cancelled when the activity is destroyed.
 */
package com.torlavel.ph.ui.login

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ui.callback.ClickHandler
import com.torlavel.ph.R
import com.torlavel.ph.ui.base.BaseActivity
import com.torlavel.ph.ui.widget.CommonNavbar
import com.torlavel.ph.ui.widget.SemiRoundedButton
import com.torlavel.ph.ui.widget.VerificationCodeView
import com.torlavel.ph.util.ToastUtils
import databinding.ActivityRegisterBinding
import kotlinx.coroutines.launch
import app.loan.UiCallback
import login.sendRegisterOtp

class RegisterActivity : BaseActivity<ActivityRegisterBinding>() {
    
    lateinit var vcvCode:VerificationCodeView
    lateinit var btnResend: SemiRoundedButton
    var countDownTimer: CountDownTimer? = null
    var mobileNumber =""

    override fun inflateBinding(inflater: LayoutInflater): ActivityRegisterBinding = ActivityRegisterBinding.inflate(inflater)

    override fun initViews() {
        mobileNumber = intent.getStringExtra("extra_mobile").orEmpty()
        // An empty or absent extra ends the activity before any view is wired or any code request
        // is made, so later steps can assume a non-empty number.
        if (mobileNumber.isEmpty()) {
            ToastUtils.show(this, "Empty mobile number")
            finish()
            return
        }
        CommonNavbar.attach(binding.navbar, this)

        val otpBinding = binding.layoutOtp
        val otpRootView = otpBinding.root
        otpRootView.findViewById<TextView>(R.id.tv_otp_extra).text = getString(R.string.otp_extra_string, mobileNumber)
        vcvCode = otpRootView.findViewById(R.id.verification_code_view)
        btnResend = otpRootView.findViewById(R.id.Btn_resend)

        vcvCode.setOnCodeFinishListener(UiCallback(this, 3))
        btnResend.setOnClickListener(ClickHandler(this, 2))
        // Launched in lifecycleScope, so the request is cancelled if the activity is destroyed
        // before it completes.
        lifecycleScope.launch {
            sendRegisterOtp(this@RegisterActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }
}
