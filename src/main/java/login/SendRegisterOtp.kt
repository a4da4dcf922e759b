package login

import com.torlavel.ph.ui.login.RegisterActivity

/** Sends the registration code (`api/ua/sro`); see app.login.RegisterSendOtpCoroutine. */
suspend fun sendRegisterOtp(activity: RegisterActivity) {
    app.login.RegisterSendOtpCoroutine(activity)
}
