package app.liveness

import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.google.mlkit.vision.face.Face
import com.torlavel.ph.R
import com.torlavel.ph.ui.liveness.LivenessActivity
import kotlinx.coroutines.launch

/**
 * Applies one frame's detected [face] and position [result] on the UI thread. A snapshot saved for
 * this frame ([label] with [framePath]) is recorded first. While waiting for a face, a face held in
 * position for [HOLD_MS] starts the steps; while doing actions, the current action seen on the face
 * completes its step. [kind] is 0, the only kind the analyzer posts.
 */
class ResultUpdateTask(
    val activity: LivenessActivity,
    val face: Face,
    val result: LivenessResult,
    val label: String?,
    val framePath: String?,
    val kind: Int
) : Runnable {

    override fun run() {
        if (!activity.isAlive()) return
        if (label != null && framePath != null) {
            // The three records stay index-aligned; FaceRecognitionJob reads them together.
            activity.recordedSteps.add(framePath)
            activity.completedSteps.add(label)
            activity.sampleHistory.add(System.currentTimeMillis())
        }
        when (activity.state) {
            LivenessState.WAITING_FOR_FACE -> {
                if (!result.ok) {
                    activity.stepHoldTime = 0L
                    activity.setHintResource(result.hint)
                    return
                }
                activity.setHintResource(R.string.liveness_hint_hold_still)
                val now = SystemClock.elapsedRealtime()
                if (activity.stepHoldTime == 0L) {
                    activity.stepHoldTime = now
                } else if (now - activity.stepHoldTime >= HOLD_MS) {
                    activity.startPreparing(true)
                }
            }
            LivenessState.DOING_ACTIONS -> {
                // Turning or nodding moves the face off centre, so only a lost face stops a step.
                if (!result.positionOk) {
                    activity.setHintResource(result.hint)
                    return
                }
                val action = activity.steps[activity.stepIndex]
                activity.setHintResource(action.hint)
                if (action.isDoneBy(face)) {
                    completeStep(action)
                }
            }
            else -> Unit
        }
    }

    private fun completeStep(action: LivenessAction) {
        // The next frame is saved as this action's snapshot.
        activity.pendingLabel = action.label
        activity.state = LivenessState.STEP_DONE
        val binding = activity.binding
        binding.scanProgress.setLoadingVisible(true)
        binding.scanProgress.setProgress((activity.stepIndex + 1f) / activity.steps.size)
        val dots = binding.stepDots
        for (i in 0 until dots.childCount) {
            QrMatrixWriter.updateSelection(false, dots.getChildAt(i), i, activity.stepIndex)
        }
        binding.hintIcon.scaleX = 1.3f
        binding.hintIcon.scaleY = 1.3f
        binding.hintIcon.postDelayed(DispatchRunnable(1, activity, binding.hintIcon), 150L)
        activity.lifecycleScope.launch { activity.actionStepJob(false) }
    }

    companion object {
        /** How long a face must stay in position before the steps start. */
        const val HOLD_MS = 1000L
    }
}
