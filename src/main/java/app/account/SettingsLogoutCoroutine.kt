package app.account

import com.torlavel.ph.ui.mine.SettingsActivity
import com.torlavel.ph.util.SessionManager

/**
 * Logging out and restarting are both left to SessionManager, started from this activity.
 */
suspend fun SettingsActivity.performLogout() {
        SessionManager.logoutAndRestart(this)
    }

/** The logout the settings dialog's confirm button runs. */
suspend fun SettingsActivity.logout() = performLogout()
