/*
 * Acts for one LivenessActivity in three roles: camera permission callback, frame analyzer and
 * detection failure listener. When permission is granted it fetches the camera provider and posts
 * DispatchRunnable kind 2 on the main executor, which binds the camera and installs a new instance
 * of this class as the analyzer. For each frame it records the upright dimensions on the activity.
 * If a step label is pending, it uses up that label and saves a mirrored, centre-cropped square
 * JPEG to the cache. It then sends the frame to the activity's faceDetector. Success goes to a
 * DispatchFunction along with the label and the saved path, failure goes to onFailure on the main
 * thread, and the frame is closed when detection completes.
 */
package app.liveness

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.torlavel.ph.R
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.torlavel.ph.util.ToastUtils
import com.google.mlkit.vision.common.InputImage
import java.io.File
import java.io.FileOutputStream
import app.callbacks.Callbacks
import app.tasks.TaskExecutors
import app.tasks.FailureListener
import app.result.PermissionResultCallback

/**
 * Starts the front camera once permission is granted and runs face detection on each frame,
 * saving a square snapshot when the activity has a pending step label.
 */
class LivenessFrameAnalyzer(
    val activity: LivenessActivity
) : PermissionResultCallback<Any?>, ImageAnalysis.Analyzer, FailureListener {

    override fun onResult(result: Any?) {
        // The result must be a Boolean permission flag.
        val granted = result as Boolean
        if (granted) {
            val providerFuture = ProcessCameraProvider.getInstance(activity)
            providerFuture.addListener(
                DispatchRunnable(2, activity, providerFuture),
                ContextCompat.getMainExecutor(activity)
            )
        } else {
            ToastUtils.show(activity, R.string.scan_needs_camera_permission)
            // When permission is denied, a toast is shown and the activity is closed.
            activity.finish()
        }
    }

    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        if (mediaImage == null) {
            // Frames without an image are closed at once, because the camera delivers no further
            // frames to the analyzer until the current one is closed.
            imageProxy.close()
        } else {
            val rotation = imageProxy.imageInfo.rotationDegrees
            // At 90 or 270 degrees the sides are swapped so they describe the upright image; a
            // 640x480 buffer at 270 gives width 480 and height 640.
            if (rotation == 90 || rotation == 270) {
                activity.imageWidth = imageProxy.height
                activity.imageHeight = imageProxy.width
            } else {
                activity.imageWidth = imageProxy.width
                activity.imageHeight = imageProxy.height
            }
            val finalLabel = activity.pendingLabel
            var framePath: String? = null
            if (finalLabel != null) {
                // The label is cleared before saving, so each label produces at most one snapshot.
                activity.pendingLabel = null
                val cacheDir = activity.cacheDir
                try {
                    val bitmap = ImageUtils.toBitmap(imageProxy)
                    if (bitmap != null) {
                        val matrix = Matrix().apply {
                            // The frame is rotated upright and then mirrored horizontally.
                            postRotate(imageProxy.imageInfo.rotationDegrees.toFloat())
                            postScale(-1f, 1f)
                        }
                        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                        // The crop uses the shorter side, centred; for a 480x640 image, cropSize
                        // is 480, xOffset is 0 and yOffset is 80.
                        val cropSize = if (rotated.width > rotated.height) rotated.height else rotated.width
                        val xOffset = (rotated.width - cropSize) / 2
                        val yOffset = (rotated.height - cropSize) / 2
                        val square = Bitmap.createBitmap(rotated, xOffset, yOffset, cropSize, cropSize)
                        // The file name carries the label and a millisecond timestamp.
                        val cacheFile = File(cacheDir, "liveness_${finalLabel}_${System.currentTimeMillis()}.jpg")
                        FileOutputStream(cacheFile).use { stream ->
                            square.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                        }
                        // framePath stays null if conversion gives no bitmap or any step throws,
                        // but detection still runs below.
                        framePath = cacheFile.absolutePath
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Detection uses the camera's own image and rotation, not the saved bitmap.
            val inputImage = InputImage.fromMediaImage(mediaImage, rotation)
            activity.faceDetector.process(inputImage)
                .addOnSuccessListener(Callbacks(DispatchFunction(activity, finalLabel, framePath, 0), 1))
                .addOnFailureListener(TaskExecutors.MAIN_THREAD, LivenessFrameAnalyzer(activity))
                .addOnCompleteListener {
                    // The frame is closed only once detection finishes, because the detector input
                    // is backed by its image.
                    imageProxy.close()
                }
        }
    }

    override fun onFailure(exception: Exception) {
        // The failure is handed to the UI thread as DispatchTask kind 0 on the activity.
        activity.runOnUiThread(DispatchTask(activity, 0))
    }
}
