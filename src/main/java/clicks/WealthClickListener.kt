package clicks

import android.content.Intent
import android.view.View
import com.torlavel.ph.ui.mine.ContactUsActivity
import com.torlavel.ph.ui.wealth.WealthFragment
import navigation.BridgeNavigator

/**
 * Wealth page buttons: 0 opens the web app's financial products page, 1 opens Contact Us.
 */
class WealthClickListener(private val fragment: WealthFragment, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val context = fragment.requireContext()
        when (type) {
            0 -> BridgeNavigator.openPage(context, "#/MyFinancialPage")
            else -> context.startActivity(Intent(context, ContactUsActivity::class.java))
        }
    }
}
