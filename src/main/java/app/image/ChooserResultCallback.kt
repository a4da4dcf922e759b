/*
 * Sends an activity result back to the FileChooserHandler according to the request code this
 * callback was built with. Code 0 treats the result as a camera capture, code 1 as a gallery pick,
 * and any other code as the answer to a camera permission request. Each path hands a Uri to
 * onImageLoaded, launches the camera, or ends in cancelPending.
 */
package app.image

import android.app.Activity
import com.torlavel.ph.util.ToastUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ChooserResultCallback(
    private val handler: FileChooserHandler,
    private val requestCode: Int
) : ActivityResultCallback<Any?> {

    override fun onActivityResult(result: Any?) {
        when (requestCode) {

            0 -> { // camera
                val res = result as ActivityResult
                if (res.resultCode == Activity.RESULT_OK) {
                    // The camera writes to the Uri the handler prepared before launch, so the
                    // result's intent data is not read; a null cameraUri is treated like a cancel.
                    val uri = handler.cameraUri
                    if (uri != null) {
                        handler.onImageLoaded(uri)
                        return
                    }
                }
                handler.cancelPending()
            }

            1 -> { // gallery
                val res = result as ActivityResult
                if (res.resultCode == Activity.RESULT_OK) {
                    val uri = res.data?.data
                    if (uri != null) {
                        handler.onImageLoaded(uri)
                        return
                    }
                }
                handler.cancelPending()
            }

            else -> { // camera permission
                // For any code other than 0 or 1, the result must be a Boolean, or this cast
                // throws ClassCastException.
                val granted = result as Boolean
                if (granted) {
                    handler.launchCamera()
                } else {
                    ToastUtils.show(handler.activity, "Camera permission is required")
                    handler.cancelPending()
                }
            }
        }
    }
}
