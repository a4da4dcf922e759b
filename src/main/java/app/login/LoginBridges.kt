package app.login

import bindings.ActivityUnlockBinding
import com.torlavel.ph.ui.login.BiometricEnableActivity
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.widget.AgreementBottomView
import com.torlavel.ph.ui.widget.PasswordInputView
import com.torlavel.ph.ui.widget.VerificationCodeView
import com.torlavel.ph.util.SessionManager
import databinding.ActivityResetPwdBinding

// The sign-in helpers in this package call these members under the names below; each hands on to
// the member that does the work.

fun SessionManager.getRtk(): String = rtk

fun SessionManager.isBiometricBound(): Boolean = isBiometricBound

fun SessionManager.setBiometricBound(bound: Boolean) {
    isBiometricBound = bound
}

/** The entered password, as PasswordInputView.getText(). */
internal val PasswordInputView.text: String
    get() = getText()

/** After the fingerprint key is bound, or when the user leaves this screen: MainActivity. */
internal fun BiometricEnableActivity.navigateNext() = goToMain()

/** Skipping fingerprint setup (or a device without it) goes on to MainActivity. */
internal fun BiometricEnableActivity.skipBiometric() = goToMain()

/** The number taken from the phone step, as LoginActivity.mobile. */
internal var LoginActivity.mSaveMobile: String
    get() = mobile
    set(value) {
        mobile = value
    }

/**
 * The one-time key of a password login that needs a code (status 1003); kept in
 * LoginActivity.password, which submitLogin() checks and the code request sends.
 */
internal var LoginActivity.mSavePass: String
    get() = password
    set(value) {
        password = value
    }

/** Empties the code boxes, as clearCode(). */
internal fun VerificationCodeView.clear() = clearCode()

/** The agreement check boxes of the reset and unlock phone steps, as the login screen names them. */
internal val ActivityResetPwdBinding.checkView: AgreementBottomView
    get() = agreement

internal val ActivityUnlockBinding.checkView: AgreementBottomView
    get() = lineView
