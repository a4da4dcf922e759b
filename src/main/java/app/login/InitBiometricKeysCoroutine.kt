/*
 * Generates the key pair under a fixed alias and obtains a Signature for it, then shows the prompt
 * on the main thread. Any exception is reported on the main thread instead; either path receives
 * the job so it can cancel it.
 */
package app.login

import com.torlavel.ph.ui.login.BiometricEnableActivity
import com.torlavel.ph.util.CryptoUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal suspend fun initBiometricKeysCoroutine(job: Job, activity: BiometricEnableActivity) {
    try {
        // BiometricAuthCallback reads the public key under this same alias.
        val alias = "biometric_key_alias"
        CryptoUtils.generateBiometricKeyPair(alias)
        val signature = CryptoUtils.getBiometricSignature(alias)
        withContext(Dispatchers.Main) {
            showBiometricPromptCoroutine(job, activity, signature)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            reportBiometricErrorCoroutine(job, activity, e)
        }
    }
}
