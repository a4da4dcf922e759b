/*
 * Routes taps on the account screen's entries to an action chosen by the integer type fixed at
 * construction, so one listener class serves every entry. Types 0 and 4 report a click back to the
 * fragment. Types 1, 2, 3 and 5 start native activities. Types 6 through 9, and any other value,
 * open bridge routes. Every branch reads the fragment's context at tap time, and requireContext
 * throws when the fragment is detached.
 */
package app.account

import android.content.Intent
import android.view.View
import com.torlavel.ph.ui.mine.ContactUsActivity
import com.torlavel.ph.ui.mine.MineFragment
import com.torlavel.ph.ui.mine.MyAccountActivity
import com.torlavel.ph.ui.mine.SettingsActivity
import com.torlavel.ph.ui.mine.TermsActivity
import com.torlavel.ph.util.SessionManager
import navigation.BridgeNavigator

/**
 * type is a fixed code that is never checked, so a value outside 0 to 9, negatives included, falls
 * through to the else branch.
 */
class MineFragmentClickListener(private val fragment: MineFragment, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                fragment.recordClick(1)
            }

            1 -> {
                val context = fragment.requireContext()
                context.startActivity(Intent(context, ContactUsActivity::class.java))
            }

            2 -> {
                val context = fragment.requireContext()
                context.startActivity(Intent(context, TermsActivity::class.java))
            }

            3 -> {
                val context = fragment.requireContext()
                context.startActivity(Intent(context, SettingsActivity::class.java))
            }

            4 -> {
                fragment.recordClick(2)
            }

            5 -> {
                val context = fragment.requireContext()
                context.startActivity(Intent(context, MyAccountActivity::class.java))
            }

            6 -> {
                BridgeNavigator.openPage(fragment.requireContext(), "#/MyInfoPage")
            }

            7 -> {
                BridgeNavigator.openPage(fragment.requireContext(), "#/MyFinancialPage")
            }

            8 -> {
                // The route for type 8 is chosen from SessionManager.cr at tap time: true opens
                // the ad-role order list, and false opens the order list with type=2.
                val route = if (SessionManager.cr) {
                    "#/AdRoleOrderList"
                } else {
                    "#/OrderListPage?type=2"
                }
                BridgeNavigator.openPage(fragment.requireContext(), route)
            }

            9 -> {
                BridgeNavigator.openPage(fragment.requireContext(), "#/OrderListPage?type=1")
            }

            else -> {
                BridgeNavigator.openPage(fragment.requireContext(), "#/OrderListPage?type=10")
            }
        }
    }
}
