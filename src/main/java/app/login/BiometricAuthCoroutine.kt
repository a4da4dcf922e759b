/*
 * Fetches a biometric signature for a fixed key alias in the caller's context, then switches to
 * Dispatchers.Main to pass it to BiometricPromptCoroutine. A permanently invalidated key goes to
 * BiometricFailureCoroutine. Any other exception cancels loginJob, hides the loading state and
 * shows the exception message in a toast.
 */
package app.login

import android.security.keystore.KeyPermanentlyInvalidatedException
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.util.CryptoUtils
import com.torlavel.ph.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Coroutine: Performs biometric authentication using the cryptographic session.
 */
suspend fun biometricAuthCoroutine(loginJob: Job, login: FastLoginDelegate) {
    try {
        val signature = CryptoUtils.getBiometricSignature("biometric_key_alias")

        withContext(Dispatchers.Main) {
            BiometricPromptCoroutine(loginJob, login, signature)
        }
    } catch (e: KeyPermanentlyInvalidatedException) {
        // This clause must stay ahead of the general Exception clause, which would otherwise catch
        // the invalidated-key case as well.
        withContext(Dispatchers.Main) {
            BiometricFailureCoroutine(loginJob, login)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            loginJob.cancel()
            val activity = login.host as LoginActivity
            activity.hideLoading()
            ToastUtils.show(activity, "Biometric failed: ${e.message}")
        }
    }
}
