/*
 * Wraps captured values as a one-argument function. For kind 0 it judges a list of detected faces
 * and posts the verdict to the activity's UI thread. The first face is checked in order: it must
 * be alone, inside the image, of a usable width and near the center, and the first failed check
 * picks the hint string. An empty list posts a separate runnable instead.
 */
package app.liveness

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import com.torlavel.ph.R
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.google.mlkit.vision.face.Face
import kotlin.Unit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

// kind selects which of the captured callbacks runs on invoke
class DispatchFunction : (Any?) -> Any? {
    /**
     * These are captured at construction and cast on each call according to kind.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val kind: Int

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.first = first
        this.second = second
        this.third = third
        this.kind = kind
    }

    /**
     * Each kind casts the captured values to fixed types, so a kind paired with other types throws
     * ClassCastException. Any other kind returns null.
     */
    override operator fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = first as LivenessActivity
                val label = second as String?
                val framePath = third as String?
                val faces = value as List<*>
                if (faces.isNotEmpty()) {
                    val face = faces[0] as Face
                    val size = faces.size
                    val width = activity.imageWidth
                    val height = activity.imageHeight
                    // The first flag of LivenessResult is true only when every check passes; the
                    // second is false only for multiple faces or an out-of-frame box.
                    val result = when {
                        size > 1 -> LivenessResult(false, false, R.string.liveness_hint_multiple_faces)
                        face.boundingBox.left < 0 ||
                            face.boundingBox.top < 0 ||
                            face.boundingBox.right > width ||
                            face.boundingBox.bottom > height -> {
                            LivenessResult(false, false, R.string.liveness_hint_out_of_frame)
                        }
                        // Width limits are in image pixels: a 150 px box is too far and a 600 px
                        // box too close.
                        face.boundingBox.width() < 180 -> LivenessResult(false, true, R.string.liveness_hint_too_far)
                        face.boundingBox.width() > 520 -> LivenessResult(false, true, R.string.liveness_hint_too_close)
                        else -> {
                            val w = width.toFloat()
                            val h = height.toFloat()
                            val centerY = h / 2f
                            val centerX = face.boundingBox.centerX().toFloat()
                            val faceCenterY = face.boundingBox.centerY().toFloat()
                            // Example at 640x480: offsetX is 160 and offsetY is 96, so a face
                            // centered at x 500 (180 right of the middle) gets the face_right
                            // hint. Horizontal checks run first, so a face off in both directions
                            // gets only the horizontal hint.
                            val offsetX = w * 0.25f
                            val offsetY = h * 0.2f
                            when {
                                centerX - w / 2f > offsetX -> LivenessResult(false, true, R.string.liveness_hint_face_right)
                                centerX - w / 2f < -offsetX -> LivenessResult(false, true, R.string.liveness_hint_face_left)
                                faceCenterY - centerY > offsetY -> LivenessResult(false, true, R.string.liveness_hint_face_down)
                                faceCenterY - centerY < -offsetY -> LivenessResult(false, true, R.string.liveness_hint_face_up)
                                else -> LivenessResult(true, true, 0)
                            }
                        }
                    }
                    activity.runOnUiThread(ResultUpdateTask(activity, face, result, label, framePath, 0))
                } else {
                    activity.runOnUiThread(ActivityRunnable(activity, 0))
                }
                return Unit
            }
        }
        return null
    }
}
