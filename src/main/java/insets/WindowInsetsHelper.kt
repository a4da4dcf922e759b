package insets

import android.os.Build
import android.view.Window
import android.view.WindowInsetsController
import androidx.annotation.RequiresApi

/** Full-screen setup on API 30 and up, the counterpart of the immersive-sticky flags used below 30. */
@RequiresApi(Build.VERSION_CODES.R)
object WindowInsetsHelper {
    /** Lets the content draw behind the system bars (SYSTEM_UI_FLAG_LAYOUT_*). */
    fun applyToWindow(window: Window) {
        window.setDecorFitsSystemWindows(false)
    }

    /** Hidden bars come back for a moment on a swipe and hide again (SYSTEM_UI_FLAG_IMMERSIVE_STICKY). */
    fun applyToController(controller: WindowInsetsController) {
        controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
