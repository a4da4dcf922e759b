/*
 * Handles taps on the my-account screen by a type code given at construction: 0 opens the avatar
 * page, 1 opens the change-mobile page, and any other value reloads the account data.
 */
package app.account

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torlavel.ph.ui.mine.MyAccountActivity
import kotlinx.coroutines.launch
import navigation.BridgeNavigator

class MyAccountClickListener(
    private val activity: MyAccountActivity,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                BridgeNavigator.openPage(activity, "#/ModifyAvatarPage")
            }

            1 -> {
                BridgeNavigator.openPage(activity, "#/ChangeMobilePage")
            }

            else -> {
                // The reload runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed.
                activity.lifecycleScope.launch {
                    activity.loadMyAccountCoroutine()
                }
            }
        }
    }
}
