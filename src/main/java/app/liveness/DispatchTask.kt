package app.liveness

import com.torlavel.ph.ui.liveness.LivenessActivity

/**
 * The UI for a frame the face detector failed on: it counts as a frame without a face. [kind] is 0,
 * the only kind posted.
 */
class DispatchTask(val activity: LivenessActivity, val kind: Int) : Runnable {
    override fun run() {
        ActivityRunnable(activity, kind).run()
    }
}
