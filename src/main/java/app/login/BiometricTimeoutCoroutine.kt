package app.login

import com.torlavel.ph.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Coroutine: Times out the login loading state after 10 seconds.
 */
suspend fun biometricTimeoutCoroutine(scope: CoroutineScope, login: FastLoginDelegate) {
    // After 10 000 ms the loading state is hidden, but only if the scope was not cancelled
    // meanwhile.
    delay(10000)

    if (scope.isActive) {
        val activity = login.host as LoginActivity
        activity.hideLoading()
    }
}
