package app.image

import android.app.Activity
import com.torlavel.ph.util.ToastUtils
import f.a_2
import f.b_2

class ChooserResultCallback(
    private val handler: FileChooserHandler,
    private val requestCode: Int
) : b_2 {

    override fun a(result: Any?) {
        when (requestCode) {

            0 -> { // camera
                val res = result as a_2
                if (res.d == Activity.RESULT_OK) {
                    val uri = handler.cameraUri
                    if (uri != null) {
                        handler.onImageLoaded(uri)
                        return
                    }
                }
                handler.cancelPending()
            }

            1 -> { // gallery
                val res = result as a_2
                if (res.d == Activity.RESULT_OK) {
                    val uri = res.e?.data
                    if (uri != null) {
                        handler.onImageLoaded(uri)
                        return
                    }
                }
                handler.cancelPending()
            }

            else -> { // camera permission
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
