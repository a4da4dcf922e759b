/*
 * Waits ten seconds, then hides the loading indicator unless the scope was cancelled in the
 * meantime.
 */
package app.login

import com.torlavel.ph.ui.login.BiometricEnableActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.idleTimeoutCoroutine(activity: BiometricEnableActivity) {
    delay(10000L)
    if (isActive) {
        activity.hideLoading()
    }
}
