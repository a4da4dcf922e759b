/*
 * Cancels the given job, hides loading, logs the stack trace and toasts the message; a null
 * message appears as the text null.
 */
package app.login

import com.torlavel.ph.ui.login.BiometricEnableActivity
import com.torlavel.ph.util.ToastUtils
import kotlinx.coroutines.Job

internal suspend fun reportBiometricErrorCoroutine(
    job: Job,
    activity: BiometricEnableActivity,
    error: Exception
) {
    job.cancel()
    activity.hideLoading()
    error.printStackTrace()
    ToastUtils.show(
        activity,
        "Failed to initialize biometric: ".plus(
            error.message
        )
    )
}
