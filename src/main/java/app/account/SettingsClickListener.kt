/*
 * Picks what a settings tap does from the type number fixed when the listener is built, so one
 * class serves three rows: type 0 reads the installed version name from the package manager and
 * toasts it, type 1 starts a new screen, and the confirm button of the logout dialog hands off to
 * DialogClickHandler kind 2.
 */
package app.account

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.liveness.DialogClickHandler
import com.torlavel.ph.R
import com.torlavel.ph.ui.mine.ContactUsActivity
import com.torlavel.ph.ui.mine.SettingsActivity
import com.torlavel.ph.util.ToastUtils

/**
 * Settings entries: 0 the version card (shows the installed version), 1 the feedback card (opens
 * Contact Us), 2 the logout row (asks first; the confirm button logs out).
 */
class SettingsClickListener(private val activity: SettingsActivity, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Any type other than 0 or 1, not just 2, brings up the logout dialog; its cancel button
        // has no listener, so it only closes the dialog.
        when (type) {
            0 -> {
                val versionName = try {
                    // If the package lookup throws, the toast shows 1.0 instead of failing the
                    // tap.
                    activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
                } catch (e: Exception) {
                    "1.0"
                }
                ToastUtils.show(activity, activity.getString(R.string.item_version_hint, versionName))
            }

            1 -> activity.startActivity(Intent(activity, ContactUsActivity::class.java))

            else -> AlertDialog.Builder(activity)
                .setMessage(R.string.settings_logout_confirm)
                .setNegativeButton(R.string.settings_cancel, null)
                .setPositiveButton(R.string.settings_logout, DialogClickHandler(activity, 2))
                .show()
        }
    }
}
