/*
 * Exercises BridgeWebActivity under Robolectric, with ServerRule running ApiServer for each test.
 * Pages open either from an intent the app itself started or from a hand-built intent carrying
 * extra_url and extra_title. The WebView's shadow records loads, reloads and back steps. The tests
 * call the registered WebViewClient and WebChromeClient hooks directly to play page titles,
 * finished loads, errors, link clicks and permission requests.
 */
package com.torlavel.ph.bridge

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torlavel.ph.R
import com.torlavel.ph.ServerRule
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.signIn
import com.torlavel.ph.waitUntil
import navigation.BridgeNavigator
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BridgeWebActivityTest {
    @get:Rule val server = ServerRule()
    private val app by lazy { RuntimeEnvironment.getApplication() }

    private fun open(intent: Intent) = Robolectric.buildActivity(BridgeWebActivity::class.java, intent).setup().get()

    private fun open(url: String, title: String = "") = open(
        Intent(app, BridgeWebActivity::class.java).putExtra("extra_url", url).putExtra("extra_title", title)
    )

    /**
     * The shadow of the page's WebView, which holds the last loaded URL, both clients and the call
     * counts that the assertions read.
     */
    private val BridgeWebActivity.web get() = shadowOf(binding.webView)

    /**
     * A main-frame GET request for the client callbacks that need one; only its URL varies.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun aMineRowOpensItsRouteAndTheToolbarTakesThePageTitle() {
        signIn("9171234567")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectNavItem(R.id.nav_mine)
        main.findViewById<View>(R.id.transaction_history_row).performClick()
        // Drains the application's started-activity queue up to the first BridgeWebActivity
        // intent. The sequence ends when the queue returns null, so first throws
        // NoSuchElementException if no such intent was started.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == BridgeWebActivity::class.java.name }
        val page = open(intent)
        // openPage builds the URL as base URL + "h5/" + route, so the Mine row's route must be
        // #/MyInfoPage.
        assertEquals(app.getString(R.string.dynamic_base_url) + "h5/#/MyInfoPage", page.web.lastLoadedUrl)
        // No extra_title was set, so the toolbar takes the page's own title.
        page.web.webChromeClient.onReceivedTitle(page.binding.webView, "/h5/")
        assertEquals("/h5/", page.binding.navbar.title)
        // After onPageFinished, the WebView is shown and llWebContent is hidden.
        page.web.webViewClient.onPageFinished(page.binding.webView, page.web.lastLoadedUrl)
        assertEquals(View.VISIBLE, page.binding.webView.visibility)
        assertEquals(View.GONE, page.binding.llWebContent.visibility)
    }

    @Test
    fun thePrivacyPageIsPostedThroughTheAppsClientAndAFailedPostShowsTheErrorUntilRetried() {
        signIn("9171234567")
        val url = app.getString(R.string.privacy_policy_url)
        // The server is stopped before the page opens, so the POST fails. The error text must
        // start with the error_format line for code -1 with an empty description.
        server.server.stop()
        BridgeNavigator.start(app, url, usePost = true, postData = "{\"lang\":\"en\"}")
        val page = open(shadowOf(app).nextStartedActivity)
        waitUntil { page.binding.llError.visibility == View.VISIBLE }
        val error = page.findViewById<TextView>(R.id.tv_error).text.toString()
        assertTrue(error, error.startsWith(app.getString(R.string.error_format, "-1", "")))

        // A new server on the same port replaces the rule's one, so the rule's after() stops this
        // new server. signIn is then repeated against it.
        server.server = apiserver.ApiServer.start(server.server.port())
        signIn("9171234567")
        // Retry hides the error at once, before the POST completes. The page then arrives through
        // loadDataWithBaseURL, with the policy URL as its base.
        page.binding.btnRetry.performClick()
        assertEquals(View.GONE, page.binding.llError.visibility)
        waitUntil { page.web.lastLoadDataWithBaseURL != null }
        assertEquals(url, page.web.lastLoadDataWithBaseURL.baseUrl)
        assertTrue(page.web.lastLoadDataWithBaseURL.data, page.web.lastLoadDataWithBaseURL.data.contains("<h1>Privacy Policy</h1>"))
        assertEquals(View.VISIBLE, page.binding.webView.visibility)
    }

    @Test
    fun aMainFrameErrorShowsItsMessageAndRetryReloads() {
        val page = open("http://127.0.0.1:1/")
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // The error is fed straight to the client. WebViewClient.ERROR_HOST_LOOKUP is -2, the code
        // the error message must show.
        page.web.webViewClient.onReceivedError(page.binding.webView, request("http://127.0.0.1:1/"), error)
        assertEquals(View.VISIBLE, page.binding.llError.visibility)
        assertEquals(app.getString(R.string.error_format, "-2", "net::ERR_NAME_NOT_RESOLVED"),
            page.findViewById<TextView>(R.id.tv_error).text.toString())
        page.binding.btnRetry.performClick()
        assertEquals(View.GONE, page.binding.llError.visibility)
        assertEquals(1, page.web.reloadInvocations)
    }

    @Test
    fun theToolbarGoesBackThroughHistoryThenFinishesAndCloses() {
        // With extra_title set, the toolbar keeps that title and ignores the page title that
        // follows.
        val page = open("http://127.0.0.1:1/a", "Terms")
        val navbar = page.binding.navbar.binding
        assertEquals("Terms", page.binding.navbar.title)
        page.web.webChromeClient.onReceivedTitle(page.binding.webView, "Other")
        assertEquals("Terms", page.binding.navbar.title)
        // Two history entries let the back icon step back in the WebView instead of finishing.
        // After that one step back no earlier entry is left, so the system back press then
        // finishes the page.
        page.web.pushEntryToHistory("http://127.0.0.1:1/a")
        page.web.pushEntryToHistory("http://127.0.0.1:1/b")
        (navbar.second as ImageView).performClick()
        assertEquals(1, page.web.goBackInvocations)
        assertFalse(page.isFinishing)
        page.onBackPressedDispatcher.onBackPressed()
        assertTrue(page.isFinishing)

        // On a fresh page, the third navbar icon closes the page directly.
        val other = open("http://127.0.0.1:1/a")
        (other.binding.navbar.binding.third as ImageView).performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun outsideLinksGoToOtherAppsAndWebLinksStay() {
        val page = open("http://127.0.0.1:1/")
        val client = page.web.webViewClient
        // An https link returns false, so the WebView loads it itself. A tel: link returns true
        // and is handed to an ACTION_VIEW intent with the same URI.
        assertFalse(client.shouldOverrideUrlLoading(page.binding.webView, request("https://lender.example/x")))
        assertTrue(client.shouldOverrideUrlLoading(page.binding.webView, request("tel:0288888888")))
        val view = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("tel:0288888888", view.dataString)
    }

    @Test
    fun cameraAndMicrophoneRequestsAreGrantedOnlyWhenBothPermissionsAreHeldAndTheUserAllows() {
        val page = open("http://127.0.0.1:1/")
        val answers = mutableListOf<String>()
        val request = object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("http://127.0.0.1:1/")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<out String>?) { answers += "grant" }
            override fun deny() { answers += "deny" }
        }
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val granted = PackageManager.PERMISSION_GRANTED
        // With neither permission held, the page asks for CAMERA and RECORD_AUDIO together. A
        // partly denied result denies the web request, and a fully granted result grants it.
        page.web.webChromeClient.onPermissionRequest(request)
        var asked = shadowOf(page).lastRequestedPermission
        assertEquals(perms.toList(), asked.requestedPermissions.toList())
        page.onRequestPermissionsResult(asked.requestCode, perms, intArrayOf(granted, PackageManager.PERMISSION_DENIED))
        page.web.webChromeClient.onPermissionRequest(request)
        asked = shadowOf(page).lastRequestedPermission
        page.onRequestPermissionsResult(asked.requestCode, perms, intArrayOf(granted, granted))
        shadowOf(app).grantPermissions(*perms)
        // Once the app holds both permissions, the page asks in a dialog naming the origin
        // instead, so no answer is recorded until a button is pressed: positive grants and
        // negative denies.
        page.web.webChromeClient.onPermissionRequest(request)
        assertEquals(listOf("deny", "grant"), answers)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("http://127.0.0.1:1/ wants to use your camera or microphone.", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        page.web.webChromeClient.onPermissionRequest(request)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs any work the negative button posted before the answers are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("deny", "grant", "grant", "deny"), answers)
    }
}
