/*
 * Opens one of three agreement pages through BridgeNavigator, each with its localized title, or
 * the contact screen, chosen by the action code given at construction.
 */
package widgets

import android.content.Intent
import com.torlavel.ph.R
import com.torlavel.ph.ui.mine.ContactUsActivity
import com.torlavel.ph.ui.widget.AgreementBottomView
import com.torlavel.ph.util.EventManager
import navigation.BridgeNavigator

class AgreementLinkAction(val view: AgreementBottomView, val action: Int) : Function0<Unit> {
    override fun invoke() {
        // Codes 0, 1 and 2 pick terms of service, privacy policy and privacy statement; any other
        // value, including negatives, opens contact us.
        when (action) {
            0 -> {
                val context = view.context
                val title = view.context.getString(R.string.register_terms_service)
                val url = "https://lender.example/terms"
                BridgeNavigator.open(context, url, true, title, 112)
            }
            1 -> {
                val context = view.context
                val title = view.context.getString(R.string.register_privacy_policy)
                val url = "https://lender.example/privacy-policy"
                BridgeNavigator.open(context, url, true, title, 112)
            }
            2 -> {
                val context = view.context
                val title = view.context.getString(R.string.register_privacy_statement)
                val url = "https://lender.example/privacy-notice"
                BridgeNavigator.open(context, url, true, title, 112)
            }
            else -> {
                // The tracking event is sent before the contact screen starts.
                EventManager.trackEvent("fb_6")
                val context = view.context
                context.startActivity(Intent(context, ContactUsActivity::class.java))
            }
        }
    }
}
