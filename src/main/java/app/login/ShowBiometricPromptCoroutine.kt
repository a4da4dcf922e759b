/*
 * Cancels the given job and hides loading, then shows the biometric prompt using the main-thread
 * executor. The Signature is wrapped in a CryptoObject so that BiometricAuthCallback receives it
 * unlocked on success.
 */
package app.login

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.torlavel.ph.R
import com.torlavel.ph.ui.login.BiometricEnableActivity
import java.security.Signature
import kotlinx.coroutines.Job

internal suspend fun showBiometricPromptCoroutine(
    job: Job,
    activity: BiometricEnableActivity,
    signature: Signature
) {
    job.cancel()
    activity.hideLoading()
    val executor = ContextCompat.getMainExecutor(activity)
    // Pressing the negative button reports ERROR_NEGATIVE_BUTTON, which the callback ignores
    // without a toast.
    BiometricPrompt(activity, executor, BiometricAuthCallback(activity)).authenticate(
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.bio_dlg_title))
            .setSubtitle(activity.getString(R.string.bio_dlg_desc))
            .setNegativeButtonText(activity.getString(R.string.cancel))
            .build(),
        BiometricPrompt.CryptoObject(signature)
    )
}
