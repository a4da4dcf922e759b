/*
 * Collects the captured frames of a finished liveness round, submits them for face recognition
 * and, on success, returns the face id to the caller. completedSteps, recordedSteps and
 * sampleHistory are read as parallel lists, one entry per index.
 */
package app.liveness

import android.app.Activity
import android.content.Intent
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.torlavel.ph.util.LoadingManager
import com.torlavel.ph.util.ToastUtils
import java.io.File
import model.FaceSample

suspend fun LivenessActivity.faceRecognitionJob() {
    LoadingManager.show()
    val completedSteps = completedSteps
    val indexOf = completedSteps.indexOf("FINAL_FACE")
    // The recorded path at the FINAL_FACE index is the extra frame; without it the job stops with
    // an error.
    val key = if (indexOf < 0) null else recordedSteps[indexOf] as String?
    val samples = ArrayList<FaceSample>()
    val count = completedSteps.size
    for (i in 0 until count) {
        // Only action labels map to direction codes; FINAL_FACE and unknown labels give -1 and are
        // skipped.
        val direction = when (completedSteps[i] as String) {
            "TURN_LEFT" -> 1
            "TURN_RIGHT" -> 2
            "NOD" -> 3
            "BLINK" -> 4
            "OPEN_MOUTH" -> 5
            else -> -1
        }
        if (direction != -1) {
            samples.add(
                FaceSample(
                    file = File(recordedSteps[i] as String),
                    direction = direction,
                    timestampMs = sampleHistory[i]
                )
            )
        }
        // Example: steps BLINK, NOD, TURN_LEFT, FINAL_FACE give samples 4 and 3, and the loop
        // stops before TURN_LEFT.
        if (samples.size >= 2) {
            break
        }
    }
    if (key == null || samples.size < 2) {
        LoadingManager.hide()
        LivenessActivity.showErrorDialog(this, "Not enough images captured")
        return
    }

    val response = UserManager.faceRecognition(
        samples[0].file,
        samples[1].file,
        samples[0].direction,
        samples[1].direction,
        File(key),
        samples[0].timestampMs,
        samples[1].timestampMs,
        startTimeSeconds,
        System.currentTimeMillis() / 1000
    )
    LoadingManager.hide()
    val data = response?.data
    // Success needs both status fields equal to 1 and a non-null face_id. Anything else, including
    // a null response, shows the server message or the fallback text.
    if (response?.status == 1 && data?.status == 1 && data.face_id != null) {
        setResult(Activity.RESULT_OK, Intent().putExtra("result_face_id", data.face_id))
        ToastUtils.show(this, R.string.liveness_verify_success)
        finish()
    } else {
        LivenessActivity.showErrorDialog(
            this,
            response?.msg ?: "Face recognition failed"
        )
    }
}
