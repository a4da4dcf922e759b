/*
 * Robolectric tests of the main screen's four tabs (home, loan, wealth, mine), run against the
 * local server held by ServerRule. Each test signs in through start(), which logs in by password
 * and, when the reply asks for it, by the one-time code the server last issued, then builds
 * MainActivity. The helpers read the screen as a user would: texts() flattens visible text,
 * cards() binds each list item, and opened() names the screen a click started. tab() switches tabs
 * and drains the main looper, and pull() fires a refresh the way the gesture does.
 */
package com.torlavel.ph.ui.main

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.bridge.BridgeWebActivity
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.toastText
import com.torlavel.ph.ui.case_.CaseActivity
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.mine.ContactUsActivity
import com.torlavel.ph.ui.mine.MyAccountActivity
import com.torlavel.ph.ui.widget.DraggableFloatingView
import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.util.SessionManager
import com.torlavel.ph.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    /**
     * The rule's server gives the tests the last one-time code sent to a number and the port that
     * image URLs point at.
     */
    @get:Rule val server = ServerRule()

    /** Signs in as the app's logins do (password, then the one-time code if asked) and opens the main screen. */
    private fun start(mobile: String?): ActivityController<MainActivity> {
        // With no number, only a made-up access token and an empty refresh token are stored, so
        // the first load gets an error answer; the error test depends on this.
        if (mobile == null) SessionManager.updateTokens("stale-atk", "") else runBlocking {
            // runBlocking makes the whole login finish before the activity is built; a null reply
            // fails the test here through the !!.
            var reply = UserManager.loginByPassword(mobile, "Passw0rd")!!
            // Status 1003 is the branch where the password step asks for a one-time code: the code
            // is sent with the reply's otk, and the login is repeated with the code the server
            // last generated for this number.
            if (reply.status == 1003) {
                UserManager.loginSendOtp(mobile, reply.data!!.otk!!)
                reply = UserManager.loginByOtp(mobile, server.server.lastCode(mobile))!!
            }
            // The session is saved before buildActivity, so MainActivity starts signed in and
            // loads with this token.
            SessionManager.saveSession(reply.data!!, mobile)
        }
        // setup() drives the activity through create, start and resume, so the first tab's load is
        // already under way when this returns.
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Walks the tree depth first and keeps only views that are VISIBLE, so a hidden group hides
     * all its children; Buttons are TextViews and count too. For example, a card with a title, an
     * amount and a GONE subtitle gives two strings.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Each item of the list as its adapter shows it: a bound card. */
    private fun cards(list: RecyclerView, count: Int): List<View> {
        // Loads are asynchronous, so the list is polled until it holds exactly the expected number
        // of items.
        waitUntil { list.adapter!!.itemCount == count }
        // The cast lets createViewHolder and bindViewHolder accept the adapter's own holder type.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each position gets a fresh holder bound off-screen instead of the RecyclerView's
        // laid-out children, so items below the fold are read as well; these views are never
        // attached to the list.
        return (0 until count).map { i -> adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView }
    }

    /** The pull gesture: the spinner shows and the layout's listener runs. */
    private fun pull(layout: SwipeRefreshLayout) {
        // Setting isRefreshing only shows the spinner, so the private mListener field is read by
        // reflection and called directly; if SwipeRefreshLayout has no such field,
        // getDeclaredField throws NoSuchFieldException.
        layout.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * nextStartedActivity takes the started intent off the queue, so each call reports the next
     * screen, and a click that started nothing ends in a NullPointerException. For the web bridge
     * only the route after "h5/" is returned, so a URL ending in "h5/#/LoanApplyPage" gives
     * "#/LoanApplyPage".
     */
    private fun opened(main: MainActivity): String {
        val intent = shadowOf(main).nextStartedActivity
        return if (intent.component!!.className == BridgeWebActivity::class.java.name) intent.getStringExtra("extra_url")!!.substringAfter("h5/") else intent.component!!.className
    }

    /**
     * The click only posts the fragment transaction; idling the main looper runs it before the
     * container is returned for lookups.
     */
    private fun tab(main: MainActivity, id: Int): View {
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main.findViewById(R.id.fragment_container)
    }

    @Test
    fun tabsAreKeptAndSwitchedByHideAndShowAndBackExitsOnASecondPressWithinTwoSeconds() {
        val controller = start("9171234567")
        var main = controller.get()
        val tabs = listOf(main.homeFragment, main.loanFragment, main.wealthFragment, main.mineFragment)
        // At start only home (index 0) is shown.
        assertEquals(listOf(false, true, true, true), tabs.map { it.isHidden })
        for ((i, id) in listOf(R.id.nav_loan, R.id.nav_wealth, R.id.nav_mine, R.id.nav_home).withIndex()) {
            tab(main, id)
            // The i-th click shows tab (i + 1) % 4: loan gives 1, wealth 2, mine 3 and home wraps
            // to 0. The id is the assertion message, so a failure names the tab.
            assertEquals(id.toString(), tabs.indices.map { it != (i + 1) % 4 }, tabs.map { it.isHidden })
        }
        // Switching only hides and shows, so the manager still holds exactly these four fragments,
        // in order.
        assertEquals(tabs, main.supportFragmentManager.fragments)

        // Recreated, the screen keeps the four restored tabs and the one shown.
        tab(main, R.id.nav_mine)
        // recreate() saves state and builds a new activity; its fields must point at the fragments
        // the manager restored, not new copies, or there would be eight.
        main = controller.recreate().get()
        val restored = listOf(main.homeFragment, main.loanFragment, main.wealthFragment, main.mineFragment)
        assertEquals(restored, main.supportFragmentManager.fragments)
        // The tab shown before recreation (mine) is shown again.
        assertEquals(listOf(true, true, true, false), restored.map { it.isHidden })
        tab(main, R.id.nav_loan)
        assertEquals(listOf(true, false, true, true), restored.map { it.isHidden })

        // The first press only shows the hint toast and does not finish.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals("Press back again to exit", toastText())
        // Sleeping just over two seconds puts the next press outside the exit window, so it counts
        // as a first press again; the press after it, inside the window, finishes.
        Thread.sleep(2100)
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun grantedLocationGoesFromTheDeviceIntoTheRequestParams() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow LocationManager lets the test supply the device's last known network fix.
        val device = shadowOf(app.getSystemService(LocationManager::class.java))
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply { longitude = 121.0244; latitude = 14.5547; time = 1 })
        val main = start("9171234567").get()
        val asked = shadowOf(main).lastRequestedPermission
        // At start the screen asks for coarse location and nothing else.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        // The permission is granted in the shadow app before the result callback, since the screen
        // may check it again when reading the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Longitude lands under "lo" and latitude under "la", as the coordinates' decimal text.
        assertEquals("121.0244" to "14.5547", DeviceUtils.commonParams["lo"] to DeviceUtils.commonParams["la"])
    }

    @Test
    fun homeShowsTheHomeShowProductAndTheApplyItemWhoseActionsOpenTheirPages() {
        val main = start("9171234568").get()
        val list = main.findViewById<RecyclerView>(R.id.recycler_home)
        // Home shows two items: the product card and the apply item.
        val (card, apply) = cards(list, 2)
        assertEquals(listOf("Amount available", "₱10,000", "Apply", "Help", "Records"), texts(card))
        assertEquals(listOf("Apply for a loan"), texts(apply))

        // Card actions open web bridge routes; the second entry carries action=2.
        card.findViewById<View>(R.id.btn_loan_action).performClick()
        assertEquals("#/LoanApplyPage", opened(main))
        card.findViewById<View>(R.id.ll_loan_entry_2).performClick()
        assertEquals("#/LoanDetailPage?action=2", opened(main))
        // The floating bubble opens the contact screen as a native activity.
        main.findViewById<View>(R.id.floating_view).performClick()
        assertEquals(ContactUsActivity::class.java.name, opened(main))
        // Taken off the window and put back at its size, the bubble is still drawn round.
        val bubble = main.findViewById<DraggableFloatingView>(R.id.floating_view)
        // Detaching and re-adding the bubble runs its detach and attach callbacks; it must still
        // hold a round bitmap after they run.
        assertTrue(bubble.circularBitmap != null)
        (bubble.parent as ViewGroup).apply { removeView(bubble); addView(bubble) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(bubble.circularBitmap != null)
        apply.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The apply item switches to the loan tab instead of starting a screen.
        assertFalse(main.loanFragment.isHidden)

        val spinner = main.homeFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // Emptying the items first means the wait below passes only once the refresh has loaded
        // both items again.
        main.homeFragment.adapter.items = emptyList()
        pull(spinner)
        waitUntil { !spinner.isRefreshing && main.homeFragment.adapter.itemCount == 2 }
    }

    @Test
    fun anErrorAnswerShowsTheErrorLayoutWithItsMessageAndRetryLoadsAgain() {
        // The made-up token from start(null) makes the home load fail.
        val main = start(null).get()
        val error = main.findViewById<View>(R.id.ll_error)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("Please sign in again", main.findViewById<TextView>(R.id.tv_error).text.toString())
        // While the error layout shows, the refresh layout and its list are GONE.
        assertEquals(View.GONE, main.findViewById<View>(R.id.swipe_refresh).visibility)
        // The failed load also sends the user to the login screen.
        assertEquals(LoginActivity::class.java.name, opened(main))

        // Signing in properly stores a valid session; the activity this builds is not used, and
        // retry on the first screen now loads with the new token.
        start("9171234567")
        main.findViewById<View>(R.id.btn_retry).performClick()
        // This account's first card (credit limit) differs from the one seen on the error screen's
        // load.
        assertEquals(listOf("Available credit limit", "₱20,000", "Apply", "Help", "Records"), texts(cards(main.findViewById(R.id.recycler_home), 2)[0]))
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun loanTabShowsACardPerProductStateAndTheBottomCardAndLoadsOncePerResume() {
        // Each account shows four cards in this order; the last is always the loan offer card.
        val expected = mapOf(
            "9171234567" to listOf(
                listOf("Available credit limit", "₱20,000", "Apply", "Help", "Records"),
                listOf("Amount to repay", "₱5,150.00", "due date 2026-06-15", "Repay"),
                listOf("Application submitted successfully", "₱30,000", "Application time 2026-05-10", "View application progress"),
                listOf("Loan offer", "Fast approval, flexible terms", "Apply")),
            "9171234568" to listOf(
                listOf("Amount available", "₱12,000", "Loan amount 8,000, due date 2026-06-20", "Apply", "Help", "Records"),
                listOf("Amount available", "₱10,000", "Apply", "Help", "Records"),
                listOf("Available credit limit", "₱40,000", "Apply", "Help", "Records"),
                listOf("Loan offer", "Fast approval, flexible terms", "Apply")))
        for ((mobile, states) in expected) {
            val controller = start(mobile)
            val main = controller.get()
            val list = tab(main, R.id.nav_loan).findViewById<RecyclerView>(R.id.recycler_loan)
            val cards = cards(list, 4)
            assertEquals(states, cards.map { texts(it) })
            // Only the first account's card actions are checked.
            if (mobile != "9171234567") continue
            cards[1].findViewById<View>(R.id.btn_loan_action).performClick()
            // The repay card opens the detail page with action=4.
            assertEquals("#/LoanDetailPage?action=4", opened(main))
            cards[3].findViewById<View>(R.id.btn_loan_action).performClick()
            assertEquals("#/LoanApplyPage", opened(main))

            // The tab also loaded when it was created; that reply may still be on its way.
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
            // Each finished load is counted by one onChanged call on the adapter's observer.
            var loads = 0
            main.loanFragment.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() { loads++ }
            })
            val spinner = list.parent as SwipeRefreshLayout
            pull(spinner)
            // The pull gives the first counted load.
            waitUntil { loads == 1 && !spinner.isRefreshing }
            // Each pause and resume cycle must load once, so three cycles bring the count to four.
            repeat(3) { controller.pause().resume() }
            waitUntil { loads >= 4 }
            // Waiting again and then checking for exactly four shows that no cycle loaded twice.
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(4, loads)
        }
    }

    @Test
    fun wealthButtonsOpenTheirPagesAndRefreshStopsItsSpinner() {
        val main = start("9171234567").get()
        val page = tab(main, R.id.nav_wealth)
        page.findViewById<View>(R.id.btn_wealth_contact).performClick()
        // The contact button opens the financial page route, and the learn button opens the
        // contact screen.
        assertEquals("#/MyFinancialPage", opened(main))
        page.findViewById<View>(R.id.btn_wealth_learn).performClick()
        assertEquals(ContactUsActivity::class.java.name, opened(main))
        val spinner = main.wealthFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        pull(spinner)
        // The wealth refresh only runs a timer: the spinner is still on at 1400 ms of looper time
        // and off by 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertTrue(spinner.isRefreshing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertFalse(spinner.isRefreshing)
    }

    @Test
    fun mineShowsTheNumberAndRowsAndNineTapsInPatternOpenTheCaseScreen() {
        val main = start("9171234567").get()
        // The mine view exists before its tab is shown, because all four fragments are created at
        // start.
        val page = main.mineFragment.requireView()
        tab(main, R.id.nav_mine)
        val mobile = page.findViewById<View>(R.id.tv_mobile)
        val avatar = page.findViewById<View>(R.id.avatar)
        assertEquals(listOf("9171234567", "My account", "Transaction history", "Refer to earn", "Help center", "Upgrade", "Settlement", "About us", "Version updates", "Contact us"),
            texts(page).dropWhile { it != "9171234567" })
        // Glide sets this tag once a load into the avatar has begun; its text names the model URL
        // on the local server's port.
        waitUntil { avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null }
        assertTrue(avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().contains("[model=https://127.0.0.1:${server.server.port()}/static/avatar.png,"))
        page.findViewById<View>(R.id.my_account_row).performClick()
        assertEquals(MyAccountActivity::class.java.name, opened(main))
        // The test waits for SessionManager.cr to become true before tapping the next row.
        waitUntil { SessionManager.cr }
        page.findViewById<View>(R.id.help_center_row).performClick()
        assertEquals("#/AdRoleOrderList", opened(main))

        // Ten taps alternating in runs between the number and the avatar (1, 3, 3, 2, 1); only
        // this sequence is expected to open CaseActivity.
        for (tap in listOf(mobile, avatar, avatar, avatar, mobile, mobile, mobile, avatar, avatar, mobile)) tap.performClick()
        assertEquals(CaseActivity::class.java.name, opened(main))

        val spinner = page.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        pull(spinner)
        waitUntil { !spinner.isRefreshing }
    }
}
