/*
 * Handles BiometricPrompt results for the enable screen. Errors are toasted unless the user
 * cancelled or pressed the negative button. On success, the Signature unlocked by the prompt signs
 * the refresh token joined with the device ID. Binding then runs on the activity's lifecycle scope
 * with the public key, that signature and the refresh token.
 */
package app.login

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.lifecycleScope
import com.torlavel.ph.ui.login.BiometricEnableActivity
import com.torlavel.ph.util.CryptoUtils
import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.util.ToastUtils
import kotlinx.coroutines.launch
import app.immutable.StringConcatenator

internal class BiometricAuthCallback(
    private val activity: BiometricEnableActivity,
) : BiometricPrompt.AuthenticationCallback() {

    public override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        // Both codes come from user choices, so they end silently.
        if (errorCode != BiometricPrompt.ERROR_USER_CANCELED && errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            ToastUtils.show(this.activity, errString.toString())
        }
    }

    public override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        val crypto = result.getCryptoObject()
        // A signature is present only when the prompt was started with a CryptoObject, which
        // showBiometricPromptCoroutine supplies.
        val signature = if (crypto != null) crypto.signature else null
        if (signature != null) {
            val activity = this.activity
            val rtk = SessionManager.rtk
            val data = StringConcatenator.concat(rtk, DeviceUtils.getDeviceId())
            val sign = CryptoUtils.signBiometric(signature, data)
            // This alias must match the one initBiometricKeysCoroutine uses to generate the key
            // pair.
            val publicKey = CryptoUtils.getBiometricPublicKey("biometric_key_alias")
            // lifecycleScope cancels the bind if the activity is destroyed.
            activity.lifecycleScope.launch {
                bindBiometricCoroutine(activity, publicKey, sign, rtk)
            }
            return
        }
        ToastUtils.show(this.activity, "Signature error")
    }
}
