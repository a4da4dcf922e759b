/*
 * Lets the web page pick a phone contact. invoke stores the completion handler and opens a chooser
 * of phone entries. onActivityResult then reads the picked row's name and number and answers that
 * handler once with JSON. A second invoke before the result replaces the stored handler.
 */
package app.bridge.handler

import android.provider.ContactsContract
import com.torlavel.ph.bridge.BridgeWebActivity
import wendu.dsbridge.CompletionHandler

class ContactHandler(val activity: BridgeWebActivity) : BridgeHandler {
    var pendingHandler: CompletionHandler<String?>? = null

    override val name: String
        get() = "chooseContact"

    override fun invoke(arg: Any?, handler: CompletionHandler<String?>) {
        this.pendingHandler = handler
        val intent =
            android.content.Intent(android.content.Intent.ACTION_PICK).apply {
                setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE)
            }
        activity.startActivityForResult(android.content.Intent.createChooser(intent, "Choose Contact"), 1002)
    }

    override fun onActivityResult(resultCode: Int, data: android.content.Intent?) {
        val res = org.json.JSONObject()
        // Result codes: 0 with name and phone, using empty strings for null columns; -1 when the
        // picker returned no Uri, or the query returned no cursor or no row; 1 when the pick was
        // not RESULT_OK, such as a back press.
        if (resultCode == android.app.Activity.RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                val cursor =
                    activity.contentResolver.query(uri, arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER), null, null, null)
                if (cursor != null) {
                    cursor.use {
                        if (it.moveToFirst()) {
                            val name = it.getString(0)
                            val number = it.getString(1)
                            res.put("code", 0)
                            res.put("name", name ?: "")
                            res.put("phone", number ?: "")
                        } else {
                            res.put("code", -1)
                        }
                    }
                } else {
                    res.put("code", -1)
                }
            } else {
                res.put("code", -1)
            }
        } else {
            res.put("code", 1)
        }
        pendingHandler?.complete(res.toString())
        // Cleared so that a later result with no new invoke answers nobody.
        pendingHandler = null
    }
}
