/*
 * Closes the camera frame when the listened task completes, whether it succeeded, failed or was
 * cancelled.
 */
package app.liveness

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ImageProxyCloser<T>(val imageProxy: ImageProxy) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        imageProxy.close()
    }
}
