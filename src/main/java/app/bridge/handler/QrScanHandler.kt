/*
 * Opens the QR scanner, titled by the page's argument, and answers the stored completion handler
 * once in onActivityResult with the scanned text as JSON.
 */
package app.bridge.handler

import android.content.Intent
import com.torlavel.ph.bridge.BridgeWebActivity
import com.torlavel.ph.ui.qrcode.QRScanActivity
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

class QrScanHandler(val activity: BridgeWebActivity) : BridgeHandler {
    var pendingHandler: CompletionHandler<String?>? = null

    override val name: String
        get() = "scanQRCode"

    override fun invoke(arg: Any?, handler: CompletionHandler<String?>) {
        this.pendingHandler = handler
        // A JSONObject is used as is. Other values are parsed from their string form, and null
        // becomes an empty object, so title defaults to an empty string.
        val jsonObj = if (arg is JSONObject) arg else JSONObject(arg?.toString() ?: "{}")
        val title = jsonObj.optString("title")
        val intent = Intent(activity, QRScanActivity::class.java).apply {
            putExtra("extra_title", title)
        }
        activity.startActivityForResult(intent, 1001)
    }

    override fun onActivityResult(resultCode: Int, data: android.content.Intent?) {
        val res = org.json.JSONObject()
        if (resultCode == android.app.Activity.RESULT_OK) {
            val resultText = data?.getStringExtra("result_text")
            res.put("code", 0)
            res.put("text", resultText ?: "")
        } else {
            // On failure the scanner's result_code extra is passed on, or 2 when that extra or the
            // data is missing.
            res.put("code", data?.getIntExtra("result_code", 2) ?: 2)
        }
        pendingHandler?.complete(res.toString())
        pendingHandler = null
    }
}
