/*
 * Starts the liveness screen for the web page. When onActivityResult gets its result, it answers
 * the stored completion handler once with JSON, then clears it.
 */
package app.bridge.handler

import com.torlavel.ph.bridge.BridgeWebActivity
import com.torlavel.ph.ui.liveness.LivenessActivity
import wendu.dsbridge.CompletionHandler

class LivenessHandler(val activity: BridgeWebActivity) : BridgeHandler {
    var pendingHandler: CompletionHandler<String?>? = null

    override val name: String
        get() = "startLiveness"

    override fun invoke(arg: Any?, handler: CompletionHandler<String?>) {
        this.pendingHandler = handler
        val intent = LivenessActivity.createIntent(activity, 6, false)
        activity.startActivityForResult(intent, 1003)
    }

    override fun onActivityResult(resultCode: Int, data: android.content.Intent?) {
        val res = org.json.JSONObject()
        // Code 0 carries the returned face id, or an empty string if the extra is missing. Any
        // other result code, such as a cancel, gives code 1 with no id.
        if (resultCode == android.app.Activity.RESULT_OK) {
            val faceId = data?.getStringExtra("result_face_id")
            res.put("code", 0)
            res.put("faceId", faceId ?: "")
        } else {
            res.put("code", 1)
        }
        pendingHandler?.complete(res.toString())
        pendingHandler = null
    }
}
