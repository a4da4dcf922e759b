package app.liveness

import com.torlavel.ph.R
import com.torlavel.ph.ui.liveness.LivenessActivity

/**
 * The UI for a frame without a face, on the UI thread: a face being held must start again, and the
 * face hint is shown while waiting for a face or an action. [kind] is 0, the only kind posted.
 */
class ActivityRunnable(val activity: LivenessActivity, val kind: Int) : Runnable {
    override fun run() {
        if (!activity.isAlive()) return
        if (activity.state == LivenessState.WAITING_FOR_FACE || activity.state == LivenessState.DOING_ACTIONS) {
            activity.stepHoldTime = 0L
            activity.setHintResource(R.string.step_hint_face)
        }
    }
}
