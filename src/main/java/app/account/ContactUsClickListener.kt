/*
 * Handles taps on the contact-us entries, with the behavior chosen by the type given at
 * construction. Type 0 composes an email, 1 and 2 open the dialer with one of two numbers, 3 shows
 * the address in a map app, and any other value opens a web page through BridgeNavigator. Each of
 * the first four cases records an analytics event before launching. The email and map cases fall
 * back to broader intents when the preferred target is not available.
 */
package app.account

import android.content.Intent
import android.net.Uri
import android.view.View
import app.bridge.BridgeNavigator
import com.torlavel.ph.R
import com.torlavel.ph.ui.mine.ContactUsActivity
import com.torlavel.ph.util.EventManager
import com.torlavel.ph.util.ToastUtils

internal class ContactUsClickListener(
    private val activity: ContactUsActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            TYPE_EMAIL -> {
                EventManager.trackEvent("fb_9")
                val email = activity.getString(R.string.contact_us_email)
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:$email")
                }
                // ACTION_SENDTO with a mailto URI reaches only email apps. If none is installed,
                // startActivity throws and the catch retries with ACTION_SEND.
                try {
                    activity.startActivity(intent)
                } catch (ex: Exception) {
                    // Try standard action if sendto fails
                    val sendIntent = Intent(Intent.ACTION_SEND).apply {
                        // The message/rfc822 type limits the chooser to apps that accept email
                        // messages, and EXTRA_EMAIL prefills the recipient.
                        type = "message/rfc822"
                        putExtra(Intent.EXTRA_EMAIL, arrayOf<String?>(email))
                    }
                    activity.startActivity(
                        Intent.createChooser(
                            sendIntent,
                            "Send Email"
                        )
                    )
                }
            }

            TYPE_PHONE1 -> {
                EventManager.trackEvent("fb_10")
                val phone = activity.getString(R.string.contact_us_phone_1)
                // ACTION_DIAL only places the number in the dialer, so no call permission is
                // involved.
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }

            TYPE_PHONE2 -> {
                EventManager.trackEvent("fb_11")
                val phone = activity.getString(R.string.contact_us_phone_2)
                // Same as the first phone entry, but it reads the second number resource and
                // records a different event.
                activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }

            TYPE_ADDRESS -> {
                EventManager.trackEvent("fb_12")
                val addressName = activity.getString(R.string.contact_us_address)
                // geo: URI with the encoded address as the query
                val gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(addressName))
                // A geo:0,0 URI with a q parameter asks the map app to search for the text rather
                // than center on coordinates. Uri.encode keeps spaces and commas in the address
                // from breaking the query.
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

                // Prefer the Google Maps app
                mapIntent.setPackage("com.google.android.apps.maps")

                try {
                    // resolveActivity returns null when no activity in the pinned package can take
                    // the intent, so the else branch drops the package restriction.
                    if (mapIntent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(mapIntent)
                    } else {
                        // fallback to any app that can handle geo:
                        val fallbackIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                        activity.startActivity(fallbackIntent)
                    }
                } catch (e: Exception) {
                    // Final fallback: show toast
                    ToastUtils.show(activity, R.string.no_map_app_found)
                }
            }

            else -> {
                // Any type outside 0 to 3 ends up here.
                BridgeNavigator.open(
                    activity,
                    "https://website.example/",
                    false,
                    null,
                    124
                )
            }
        }
    }

    /**
     * These codes are private, so callers pass the raw ints 0 to 3 directly.
     */
    companion object {
        private const val TYPE_EMAIL = 0
        private const val TYPE_PHONE1 = 1
        private const val TYPE_PHONE2 = 2
        private const val TYPE_ADDRESS = 3
    }
}
