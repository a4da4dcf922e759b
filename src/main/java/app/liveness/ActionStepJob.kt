/*
 * Runs after each liveness action. After about two seconds it does one of three things: it starts
 * a new round of three random actions with a rebuilt dot indicator, moves on to the next action,
 * or, past the last action, launches face recognition. Each new action starts through advanceStep.
 */
package app.liveness

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.torlavel.ph.R
import com.torlavel.ph.ui.liveness.LivenessActivity
import databinding.LivenessBinding
import kotlinx.coroutines.launch

suspend fun LivenessActivity.actionStepJob(repeat: Boolean) {
    // Both branches wait 2000 ms in total. On the last step, pendingLabel becomes FINAL_FACE after
    // 500 ms; that is the label faceRecognitionJob later searches for in completedSteps.
    if (stepIndex != steps.size - 1) {
        kotlinx.coroutines.delay(2000L)
    } else {
        kotlinx.coroutines.delay(500L)
        if (this.hasBinding()) {
            pendingLabel = "FINAL_FACE"
        }
        kotlinx.coroutines.delay(1500L)
    }
    // The binding can be gone after the delay, so stop before touching any view.
    if (!this.hasBinding()) {
        return
    }

    if (repeat) {
        // Three distinct actions out of the five, in random order.
        steps = listOf(
                            LivenessActions.blink,
                            LivenessActions.openMouth,
                            LivenessActions.nod,
                            LivenessActions.turnRight,
                            LivenessActions.turnLeft
        ).shuffled().take(3)
        stepIndex = 0
        state = LivenessState.DOING_ACTIONS
        (binding as LivenessBinding).livenessView.setLoadingVisible(false)
        val indicator = stepIndicator
        val size = steps.size
        val linearLayout = indicator.storage as LinearLayout
        linearLayout.visibility = View.VISIBLE
        linearLayout.removeAllViews()
        for (i in 0 until size) {
            val view = View(indicator.content as LivenessActivity)
            val height = indicator.height
            val layoutParams = LinearLayout.LayoutParams(height, height)
            val spacing = indicator.width
            layoutParams.setMargins(spacing, 0, spacing, 0)
            view.layoutParams = layoutParams
            view.setBackgroundResource(R.drawable.oval_step_gray)
            linearLayout.addView(view)
            QrMatrixWriter.updateSelection(false, view, i, -1)
        }
        advanceStep()
    } else {
        // Example: with three steps, finishing index 2 makes stepIndex 3, so the round ends and
        // recognition starts.
        stepIndex++
        if (stepIndex < steps.size) {
            state = LivenessState.DOING_ACTIONS
            (binding as LivenessBinding).livenessView.setLoadingVisible(false)
            advanceStep()
        } else {
            lifecycleScope.launch {
                faceRecognitionJob()
            }
        }
    }
}
