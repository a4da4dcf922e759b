/*
 * Robolectric tests of the account area's screens: settings, terms, contact us, my information and
 * the case screen. Every test starts signed in through signIn in @Before, and each one builds its
 * screen with setup() and then reads what clicks start. tap() clicks a view and takes the next
 * started intent off the queue, returning null when the click started nothing. tapRow() clicks a
 * row that the list has already laid out, so the list must have bound it first.
 */
package com.torlavel.ph.ui.mine

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.bridge.BridgeWebActivity
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.signIn
import com.torlavel.ph.toastText
import com.torlavel.ph.ui.case_.CaseActivity
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.torlavel.ph.ui.qrcode.QRScanActivity
import com.torlavel.ph.ui.splash.SplashActivity
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @get:Rule val server = ServerRule()

    /**
     * The terms test calls signIn again for each account, replacing this session.
     */
    @Before fun signedIn() = signIn("9171234567")

    /**
     * nextStartedActivity consumes the intent, so each tap reports only what that click started.
     */
    private fun Activity.tap(id: Int): Intent? {
        findViewById<View>(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * findViewHolderForAdapterPosition finds only laid-out rows; an unbound row fails here through
     * the !!.
     */
    private fun RecyclerView.tapRow(i: Int) = findViewHolderForAdapterPosition(i)!!.itemView.performClick()

    @Test
    fun settingsShowsTheVersionOpensFeedbackAndLogsOutToAFreshStart() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val card = settings.findViewById<View>(R.id.card_setting_1)
        assertEquals("Version 1.3", card.findViewById<TextView>(R.id.tv_value).text.toString())
        // The version card starts nothing and shows the version as a toast.
        assertNull(settings.tap(R.id.card_setting_1))
        assertEquals("Version 1.3", toastText())
        assertEquals(ContactUsActivity::class.java.name, settings.tap(R.id.card_setting_2)!!.component!!.className)

        // The token is kept so it can be tried against the server once logout has cleared it.
        val atk = SessionManager.atk
        settings.findViewById<View>(R.id.item_row_1).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Logout finishes asynchronously, so the test waits for the restart intent.
        waitUntil { shadowOf(settings).peekNextStartedActivity() != null }
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // Only the two task flags are masked and checked, so other flags on the intent are
        // allowed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // Logout also kills the process; the shadow records this instead of ending the test.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals("", SessionManager.atk)
        // All preferences stored under the package name are wiped.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(settings.packageName, 0).all.isEmpty())
        SessionManager.atk = atk
        // Putting the old token back and asking for user info shows what the server now answers
        // for it: status 7.
        assertEquals(7, runBlocking { UserManager.getUserInfo()!!.status })
    }

    @Test
    fun termsListTwoEntriesPlusTwoWithCltEachOpeningItsPageWithItsTitle() {
        val titles = listOf(R.string.terms_service, R.string.terms_privacy, R.string.terms_service_etiwala, R.string.terms_line_agreement)
        val urls = listOf("https://lender.example/terms", "https://lender.example/privacy-policy",
            "https://partner.example/terms-and-conditions", "https://lender.example/credit-line-agreement")
        // The first account gets four terms rows and the other account only the first two, so
        // indexes into titles and urls line up for both.
        for ((mobile, count) in listOf("9171234567" to 4, "9171234572" to 2)) {
            signIn(mobile)
            val terms = Robolectric.buildActivity(TermsActivity::class.java).setup().get()
            val list = terms.findViewById<RecyclerView>(R.id.recycler_view)
            // The adapter is set after an async load, and the wait lasts until row 0 is laid out
            // so that tapRow can find it.
            waitUntil { list.adapter != null && list.findViewHolderForAdapterPosition(0) != null }
            assertEquals(count, list.adapter!!.itemCount)
            for (i in 0 until count) {
                list.tapRow(i)
                val page = shadowOf(terms).nextStartedActivity
                assertEquals(BridgeWebActivity::class.java.name, page.component!!.className)
                // Each row opens the web bridge with its own URL and its string resource as the
                // title.
                assertEquals(urls[i], page.getStringExtra("extra_url"))
                assertEquals(terms.getString(titles[i]), page.getStringExtra("extra_title"))
            }
        }
    }

    @Test
    fun contactUsRowsMailDialMapAndOpenTheWebsite() {
        val contact = Robolectric.buildActivity(ContactUsActivity::class.java).setup().get()
        val mail = contact.tap(R.id.customer_service_row)!!
        // The service row opens a mail draft addressed to the contact email.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + contact.getString(R.string.contact_us_email), mail.dataString)
        for ((row, number) in listOf(R.id.globe_row to R.string.contact_us_phone_1, R.id.smart_row to R.string.contact_us_phone_2)) {
            val dial = contact.tap(row)!!
            assertEquals(Intent.ACTION_DIAL, dial.action)
            // The dial intent's scheme-specific part is the bare number from the string resource.
            assertEquals(contact.getString(number), dial.data!!.schemeSpecificPart)
        }
        // This row opens a map search for the contact address with a geo URI.
        val map = contact.tap(R.id.email_row)!!
        assertEquals(Intent.ACTION_VIEW, map.action)
        // The URI is rebuilt from scheme and scheme-specific part, so the comparison is of the
        // decoded query.
        assertEquals("geo:0,0?q=" + contact.getString(R.string.contact_us_address), map.data!!.scheme + ":" + map.data!!.schemeSpecificPart)
        assertEquals("https://website.example/", contact.tap(R.id.second_phone_row)!!.getStringExtra("extra_url"))
        // The phone row starts nothing.
        assertNull(contact.tap(R.id.phone_row))
    }

    @Test
    fun myInformationCardsShowTheirTitlesAndOpenTheirPages() {
        val info = Robolectric.buildActivity(MyInformationActivity::class.java).setup().get()
        val cards = listOf(R.id.card_info_1 to R.string.item_contract_types, R.id.card_info_2 to R.string.item_address, R.id.card_info_3 to R.string.item_bank_account)
        cards.forEachIndexed { i, (card, title) ->
            assertEquals(info.getString(title), info.findViewById<View>(card).findViewById<TextView>(R.id.tv_title).text.toString())
            // The card's index becomes the route's type parameter, so the cards map to types 0, 1
            // and 2.
            assertTrue(info.tap(card)!!.getStringExtra("extra_url")!!.endsWith("h5/#/MyInfoPage?type=$i"))
        }
    }

    @Test
    fun theCaseScreenStartsLivenessAndQrScanAndShowsWhatTheyReturn() {
        val case = Robolectric.buildActivity(CaseActivity::class.java).setup().get()
        val list = case.findViewById<RecyclerView>(R.id.recycler_list)
        list.tapRow(0)
        // Rows start their screens for a result; receiveResult then delivers the reply to the case
        // screen.
        val liveness = shadowOf(case).nextStartedActivityForResult.intent
        assertEquals(LivenessActivity::class.java.name, liveness.component!!.className)
        shadowOf(case).receiveResult(liveness, Activity.RESULT_OK, Intent().putExtra("result_face_id", "face-7"))
        // The returned face id is shown in a toast from a formatted string.
        assertEquals(case.getString(R.string.case_result_face, "face-7"), toastText())
        list.tapRow(1)
        val scan = shadowOf(case).nextStartedActivityForResult.intent
        assertEquals(QRScanActivity::class.java.name, scan.component!!.className)
        shadowOf(case).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("result_text", "PH-42").putExtra("result_code", 0))
        // The QR reply's code and text both appear in the toast, code first.
        assertEquals(case.getString(R.string.case_result_qr, 0, "PH-42"), toastText())
    }
}
