/*
 * Probes the biometric signing key under biometric_key_alias. On success the signature is
 * discarded and nothing changes. If getting it throws, both catch blocks do the same work:
 * biometrics are marked unbound and both biometric buttons are hidden. That work switches to
 * Dispatchers.Main, so the view changes run on the main thread whatever dispatcher the caller
 * uses.
 */
package app.login

import android.security.keystore.KeyPermanentlyInvalidatedException

import androidx.core.view.isVisible

import com.torlavel.ph.util.CryptoUtils
import com.torlavel.ph.util.SessionManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 检查生物学密钥是否可用。
 */
suspend fun BiometricKeyCheckCoroutine(
    presenter: FastLoginDelegate,
) {
    try {
        CryptoUtils.getBiometricSignature("biometric_key_alias")
    } catch (e: KeyPermanentlyInvalidatedException) {
        withContext(Dispatchers.Main) {
            SessionManager.setBiometricBound(false)
            presenter.selectionBinding.biometricButton.isVisible = false
            presenter.passwordBinding.biometricButton.isVisible = false
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            SessionManager.setBiometricBound(false)
            presenter.selectionBinding.biometricButton.isVisible = false
            presenter.passwordBinding.biometricButton.isVisible = false
        }
    }
}
