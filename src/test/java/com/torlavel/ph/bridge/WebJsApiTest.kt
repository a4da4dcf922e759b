/*
 * Drives the bridge's JavaScript API the way a web page would. It finds the object registered as
 * _dsbridge on the shadow WebView and invokes its call method by reflection with a JSON argument.
 * It then reads either the immediate answer or, for async calls, the callback scripts the page
 * later evaluates. Screens the API opens for a result are answered through the activity shadow
 * with answerNext, and replies drains the main looper to collect the callbacks the page then
 * sends. Each test uses one lazily built BridgeWebActivity, loaded at the base URL plus h5/, which
 * openActivity needs before it acts.
 */
package com.torlavel.ph.bridge

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.util.Base64
import android.widget.Toast
import androidx.camera.lifecycle.ProcessCameraProvider
import com.appsflyer.AppsFlyerLib
import com.facebook.internal.FacebookInitProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.torlavel.ph.R
import com.torlavel.ph.toastText
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.torlavel.ph.ui.login.LoginActivity
import com.torlavel.ph.ui.main.MainActivity
import com.torlavel.ph.ui.mine.SettingsActivity
import com.torlavel.ph.ui.qrcode.QRScanActivity
import com.torlavel.ph.util.DeviceUtils
import com.torlavel.ph.runFrames
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Calls WebJsApi as a page does, through DSBridge's _dsbridge.call(name, JSON) entry. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WebJsApiTest {
    private val app by lazy { RuntimeEnvironment.getApplication() }
    /**
     * Built on first use, so a test shares one page throughout. The navigation test shows
     * openActivity refusing once the WebView is moved to a different origin, so the URL matters.
     */
    private val page by lazy {
        Robolectric.buildActivity(BridgeWebActivity::class.java,
            Intent(app, BridgeWebActivity::class.java).putExtra("extra_url", app.getString(R.string.dynamic_base_url) + "h5/")).setup().get()
    }
    /**
     * Shadow of the page's WebView; it exposes the registered JavaScript interfaces, the last
     * evaluated script and the goBack count the tests read.
     */
    private val web by lazy { shadowOf(page.binding.webView) }
    /**
     * The last callback script replies has read. It is compared by identity, so the same String
     * left in lastEvaluatedJavascript is not counted again while the looper runs unrelated tasks.
     */
    private var lastReply: String? = null

    /** The page's call; with a callback (async) the answer only acknowledges it, see [replies]. */
    private fun call(name: String, data: Any? = null, async: Boolean = false): JSONObject {
        // The object registered under _dsbridge, the one the page's script calls into.
        val bridge = web.getJavascriptInterface("_dsbridge")
        // The argument always carries a data key, set to JSON null when nothing is passed; for
        // example call("gotoLogin") sends {"data":null}.
        val args = JSONObject().put("data", data ?: JSONObject.NULL)
        // The _dscbstub key marks the call async: the bridge answers later by evaluating a script
        // for callback dscb0, which replies parses.
        if (async) args.put("_dscbstub", "dscb0")
        val method = bridge.javaClass.getMethod("call", String::class.java, String::class.java)
        // Made accessible so invoke works whatever the declaring class's visibility.
        method.isAccessible = true
        // The synchronous answer is a JSON string. Tests read its data key, and for async calls
        // only its code.
        return JSONObject(method.invoke(bridge, name, args.toString()) as String)
    }

    /** The data of each callback the page got since the last look. */
    private fun replies(): List<String> {
        // Runs main-looper tasks one at a time and checks after each for a new evaluated script,
        // so several callbacks posted in one drain each count once.
        val out = mutableListOf<String>()
        val looper = shadowOf(Looper.getMainLooper())
        while (!looper.isIdle) {
            looper.runOneTask()
            val script = web.lastEvaluatedJavascript
            if (script != null && script !== lastReply) {
                lastReply = script
                // The callback script embeds the reply JSON between "](" and ");delete", and only
                // its data string is kept. For example, a successful scan yields
                // {"code":0,"text":"PAY-123"}.
                out += JSONObject(script.substringAfter("](").substringBeforeLast(");delete")).getString("data")
            }
        }
        return out
    }

    /**
     * Delivers a result for the activity the page last started for a result, as if that screen had
     * finished. It returns the request code so tests can check which request it was: 1001 scan,
     * 1002 contact, 1003 liveness.
     */
    private fun answerNext(code: Int, result: Intent?): Int {
        val started = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(started.intent, code, result)
        return started.requestCode
    }

    @Test
    fun navigationOpensPagesAndScreensAsThePageAsks() {
        // nextStartedActivity removes the intent it returns, so each call of started sees the next
        // one, and null when none are left.
        val started = { shadowOf(page).nextStartedActivity }
        // openWebPage passes url, title and showBack through as extras of a new BridgeWebActivity.
        call("openWebPage", JSONObject().put("url", "https://lender.example/a").put("title", "A").put("showBack", false))
        var next = started()
        assertEquals(BridgeWebActivity::class.java.name, next.component!!.className)
        assertEquals("https://lender.example/a", next.getStringExtra("extra_url"))
        assertEquals("A", next.getStringExtra("extra_title"))
        assertFalse(next.getBooleanExtra("extra_show_back", true))
        call("openActivity", "SettingsActivity")
        assertEquals(SettingsActivity::class.java.name, started().component!!.className)
        // An unknown screen name starts nothing and shows a toast naming it.
        call("openActivity", "NoSuchScreen")
        assertEquals("Failed to open activity: NoSuchScreen", toastText())
        // Once the WebView is at another origin, openActivity refuses even a known screen and
        // starts nothing; the base page is loaded again before the next calls.
        page.binding.webView.loadUrl("https://lender.example/a")
        call("openActivity", "SettingsActivity")
        assertEquals("Failed to open activity: SettingsActivity", toastText())
        assertEquals(null, started())
        page.binding.webView.loadUrl(app.getString(R.string.dynamic_base_url) + "h5/")
        // viewAction starts an intent whose data is exactly the given URL.
        call("viewAction", JSONObject().put("url", "geo:0,0?q=Makati"))
        assertEquals("geo:0,0?q=Makati", started().dataString)
        call("gotoLogin")
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        // Two history entries give the WebView somewhere to go back to, so clickAppBack shows up
        // as one goBack.
        web.pushEntryToHistory("http://127.0.0.1:1/a")
        web.pushEntryToHistory("http://127.0.0.1:1/b")
        call("clickAppBack")
        assertEquals(1, web.goBackInvocations)

        // switchToTab finishes the page and starts an intent. Handed to MainActivity as a new
        // intent, it selects the nav_mine item.
        call("switchToTab", "mine")
        next = started()
        assertTrue(page.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.newIntent(next)
        assertEquals(R.id.nav_mine, main.get().binding.navigation.selectedItemId)
    }

    @Test
    fun toastLoadingAndEventsReachTheirHelpers() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        call("showToast", "Saved")
        assertEquals("Saved", toastText())
        // A duration of 1 gives Toast.LENGTH_LONG.
        call("showToast", JSONObject().put("message", "Kept longer").put("duration", 1))
        assertEquals("Kept longer", toastText())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        // An empty message shows no toast, so the count stays at the two shown above.
        call("showToast", JSONObject().put("message", ""))
        assertEquals(2, ShadowToast.shownToastCount())

        // Dialog changes are posted, so the main looper is idled before each check.
        call("showLoading")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.loadingDialog!!.isShowing)
        call("hideLoading")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.loadingDialog?.isShowing == true)

        // Debug logging puts AppsFlyer events in its log tag; it is turned off again at the end so
        // later tests don't log.
        AppsFlyerLib.getInstance().setDebugLog(true)
        // One reportEvent sends the same name and parameters to both AppsFlyer and Firebase
        // Analytics, each seen in its own log tag.
        call("reportEvent", JSONObject().put("event", "h5_apply").put("parameters", JSONObject().put("amount", 5000)))
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").any { it.msg.startsWith("event h5_apply {amount=5000}") })
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "logEvent h5_apply Bundle[{amount=5000}]" })
        AppsFlyerLib.getInstance().setDebugLog(false)
    }

    @Test
    fun storeTokensAndDeviceInfoAnswerAtOnce() {
        // These calls answer synchronously in data. kvPut and kvRemove return true, and kvGet
        // returns an empty string rather than null for a missing key.
        assertEquals(true, call("kvPut", JSONObject().put("k", "h5_draft").put("v", "step 2")).get("data"))
        assertEquals("step 2", call("kvGet", "h5_draft").get("data"))
        assertEquals(true, call("kvRemove", "h5_draft").get("data"))
        assertEquals("", call("kvGet", "h5_draft").get("data"))

        // setAccessToken stores what getAccessToken reads back; a fresh test has no remembered
        // session.
        assertEquals(true, call("setAccessToken", "atk-h5").get("data"))
        assertEquals("atk-h5", call("getAccessToken").get("data"))
        assertEquals(false, call("hasRememberedSession").get("data"))

        val id = call("getDeviceId").getString("data")
        assertTrue(id.isNotEmpty())
        assertEquals(DeviceUtils.getDeviceId(), id)
        // getCommonParams answers a JSON string, parsed here, whose os field is android.
        assertEquals("android", JSONObject(call("getCommonParams").getString("data")).getString("os"))
        assertEquals("1.3", call("getVersionName").get("data"))
        assertEquals(4, call("getVersionCode").get("data"))

        // kvClear wipes every key, so even device_id then reads back empty.
        assertEquals(true, call("kvClear").get("data"))
        assertEquals("", call("kvGet", "device_id").get("data"))
    }

    @Test
    fun scanQRCodeAnswersTheTextTheQrScreenReadOrItsCloseCode() {
        // An async call answers at once with code 0. It starts QRScanActivity for result with
        // request code 1001 and the title as an extra.
        assertEquals(0, call("scanQRCode", JSONObject().put("title", "Scan to pay"), async = true).getInt("code"))
        var scan = shadowOf(page).nextStartedActivityForResult
        assertEquals(1001, scan.requestCode)
        assertEquals("Scan to pay", scan.intent.getStringExtra("extra_title"))
        // The QR matrix for PAY-123 is drawn pixel by pixel: index it maps to column it % 480 and
        // row it / 480. For example, index 481 is column 1, row 1.
        val matrix = QRCodeWriter().encode("PAY-123", BarcodeFormat.QR_CODE, 480, 640)
        val pixels = IntArray(480 * 640) { if (matrix[it % 480, it / 480]) Color.BLACK else Color.WHITE }
        // The QR bitmap is set as ProcessCameraProvider.frameImage so the scan screen's frames
        // carry the code. It is cleared in finally so later tests don't see it.
        ProcessCameraProvider.frameImage = Bitmap.createBitmap(pixels, 480, 640, Bitmap.Config.ARGB_8888)
        // Camera permission is granted first so the scan screen starts its camera instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        try {
            var qr = Robolectric.buildActivity(QRScanActivity::class.java, scan.intent).setup().get()
            // Frames run on the scan screen's executor until it finishes after reading the code.
            runFrames(qr.cameraExecutor) { qr.isFinishing }
            ShadowChoreographer.setPaused(false)
            // The scan screen's own result is handed back to the page, which answers the callback
            // with code 0 and the text.
            shadowOf(page).receiveResult(scan.intent, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
            assertEquals(listOf("""{"code":0,"text":"PAY-123"}"""), replies())

            call("scanQRCode", async = true)
            scan = shadowOf(page).nextStartedActivityForResult
            qr = Robolectric.buildActivity(QRScanActivity::class.java, scan.intent).setup().get()
            // Closing the scan screen without a read makes the page answer code 2.
            qr.finish()
            shadowOf(page).receiveResult(scan.intent, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
            assertEquals(listOf("""{"code":2}"""), replies())
        } finally {
            ProcessCameraProvider.frameImage = null
        }
    }

    /**
     * Answers every query with a single row of two values, name then phone. The row only fits a
     * two-column projection, so a lookup asking for other columns fails here.
     */
    class ContactsStandIn : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(p).apply { addRow(arrayOf("Ana Cruz", "09171234567")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun contactAndLivenessAnswerWithWhatTheirScreensReturn() {
        // Registering under ContactsContract.AUTHORITY routes the page's contact lookup to
        // ContactsStandIn.
        Robolectric.setupContentProvider(ContactsStandIn::class.java, ContactsContract.AUTHORITY)
        call("chooseContact", async = true)
        // A picked contact URI yields name and phone from that row with code 0; a cancel yields
        // code 1.
        assertEquals(1002, answerNext(Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/7"))))
        assertEquals(listOf("""{"code":0,"name":"Ana Cruz","phone":"09171234567"}"""), replies())
        call("chooseContact", async = true)
        answerNext(Activity.RESULT_CANCELED, null)
        assertEquals(listOf("""{"code":1}"""), replies())

        // startLiveness opens LivenessActivity with request 1003 and forwards result_face_id as
        // faceId. faceVerification answers a cancel with code 1 the same way.
        call("startLiveness", async = true)
        assertEquals(LivenessActivity::class.java.name, shadowOf(page).peekNextStartedActivity().component!!.className)
        assertEquals(1003, answerNext(Activity.RESULT_OK, Intent().putExtra("result_face_id", "face-9")))
        assertEquals(listOf("""{"code":0,"faceId":"face-9"}"""), replies())
        call("faceVerification", async = true)
        answerNext(Activity.RESULT_CANCELED, null)
        assertEquals(listOf("""{"code":1}"""), replies())
    }

    @Test
    fun chooseImageAnswersAScaledJpegAndACancelOrADeniedCameraAnswersNullOnce() {
        val file = File(app.cacheDir, "pick.png")
        // A 3000x1500 PNG is written to the cache and returned as the picked image.
        file.outputStream().use { Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        call("chooseImage", async = true)
        answerNext(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The reply is a JPEG data URL. The decoded image is 2000x1000: the 3000x1500 source is
        // scaled by 2/3, keeping its 2:1 ratio.
        val image = replies().single()
        assertTrue(image.startsWith("data:image/jpeg;base64,"))
        val bytes = Base64.decode(image.substringAfter(","), Base64.DEFAULT)
        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(2000 to 1000, decoded.width to decoded.height)

        call("chooseImage", async = true)
        answerNext(Activity.RESULT_CANCELED, null)
        // A cancelled pick answers the callback with null.
        assertEquals(listOf("null"), replies())

        // takePhoto first asks for the camera permission. Denying it shows the permission toast
        // and answers the callback with null exactly once.
        call("takePhoto", async = true)
        val asked = shadowOf(page).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.msg_permission_required), toastText())
        assertEquals(listOf("null"), replies())
    }
}
