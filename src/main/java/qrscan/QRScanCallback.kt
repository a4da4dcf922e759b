/*
 * Handles the camera permission result and analyzes camera frames for the QR scan activity. A
 * grant fetches the camera provider and hands it, once ready, to a runnable run on the main
 * thread; a denial shows a toast, sets result code 1 and finishes the activity. Each frame goes to
 * the activity's scanner unless scanning is done, and is either closed directly or passed to a
 * closer run when processing completes.
 */
package qrscan

import android.content.Intent
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.liveness.DispatchRunnable
import app.liveness.ImageProxyCloser
import app.loan.UiCallback
import app.ui.callback.ActivityCallbacks
import com.torlavel.ph.R
import com.torlavel.ph.ui.qrcode.QRScanActivity
import com.torlavel.ph.util.ToastUtils
import com.google.mlkit.vision.common.InputImage
import activityresult.PermissionResultCallback

class QRScanCallback(val activity: QRScanActivity) : PermissionResultCallback, ImageAnalysis.Analyzer {
    override fun onPermissionResult(result: Any) {
        // Throws if the result is not a Boolean.
        val isGranted = result as Boolean
        if (isGranted) {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)
            cameraProviderFuture.addListener(DispatchRunnable(8, activity, cameraProviderFuture), ContextCompat.getMainExecutor(activity))
        } else {
            ToastUtils.show(activity, R.string.camera_permission_required)
            activity.setResult(1, Intent().apply { putExtra("result_code", 1) })
            // finish() keeps this result only once resultCode no longer marks a user close.
            activity.resultCode = 1
            activity.finish()
        }
    }

    override fun analyze(imageProxy: ImageProxy) {
        // Released at once so CameraX keeps delivering later frames.
        if (activity.scanCompleted) {
            imageProxy.close()
            return
        }
        val mediaImage = imageProxy.image
        if (mediaImage != null) {
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            activity.scanner.process(image).addOnSuccessListener(ActivityCallbacks(UiCallback(activity, 6), 7)).addOnCompleteListener(ImageProxyCloser(imageProxy))
        } else {
            imageProxy.close()
        }
    }
}
