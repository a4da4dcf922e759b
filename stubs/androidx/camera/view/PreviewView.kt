/*
 * Stands for CameraX's androidx.camera.view.PreviewView (camera-view, not in the build): the view
 * that renders the camera stream. A plain stand-in: a black FrameLayout whose surface provider
 * declines every surface request (the stand-in camera makes none). Only the members the app uses.
 */
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ScaleType { FILL_CENTER }

    enum class ImplementationMode { COMPATIBLE }

    var scaleType: ScaleType = ScaleType.FILL_CENTER
    var implementationMode: ImplementationMode = ImplementationMode.COMPATIBLE

    val surfaceProvider: Preview.SurfaceProvider = Preview.SurfaceProvider { request -> request.willNotProvideSurface() }

    init {
        setBackgroundColor(Color.BLACK)
    }
}
