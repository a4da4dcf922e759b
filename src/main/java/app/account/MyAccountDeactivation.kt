package app.account

import com.torlavel.ph.ui.mine.MyAccountActivity

/** The My Account deactivation card: the account deactivation check and its dialogs. */
suspend fun MyAccountActivity.loadMyAccountCoroutine() = checkDeactivation()
