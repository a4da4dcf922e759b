/*
 * Dispatches a dialog button click, by the constructor's kind, to one of four actions on a target
 * cast to the matching type. Kind 0 resets a LivenessActivity to a fresh session, kind 1 opens
 * biometric settings, kind 2 runs logout in a coroutine, and any other kind forwards the button
 * index to an ImageHandler.
 */
package app.liveness

import android.content.DialogInterface
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.torlavel.ph.R
import com.torlavel.ph.ui.liveness.LivenessActivity
import com.torlavel.ph.ui.login.BiometricEnableActivity
import com.torlavel.ph.ui.mine.SettingsActivity
import com.torlavel.ph.util.BiometricUtils
import app.account.logout
import app.image.ImageHandler
import kotlinx.coroutines.launch

/**
 * Handles a dialog button click, selected by [kind], on [target].
 */
class DialogClickHandler(
    val target: Any,
    val kind: Int
) : DialogInterface.OnClickListener {

    /**
     * The target is cast without a check, so a kind paired with the wrong target type throws
     * ClassCastException when the button is pressed.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as LivenessActivity
                ImageUtils.deleteCachedFrames(activity.cacheDir)
                activity.recordedSteps.clear()
                activity.completedSteps.clear()
                activity.sampleHistory.clear()
                // The start time is kept in whole seconds, so 12345678 ms is stored as 12345.
                activity.startTimeSeconds = System.currentTimeMillis() / 1000
                activity.pendingLabel = null
                activity.state = LivenessState.WAITING_FOR_FACE
                // The index -1 lies below every valid list index and is set together with the
                // WAITING_FOR_FACE state and a zero hold time.
                activity.stepIndex = -1
                activity.stepHoldTime = 0L
                activity.currentHint = ""
                activity.setHintResource(R.string.step_hint_face)
                activity.binding.btnRetry.visibility = View.GONE
                activity.stepIndicator.clearContainer()
                activity.binding.scanProgress.setLoadingVisible(false)
                activity.binding.scanProgress.setProgress(0f)
            }
            1 -> BiometricUtils.openBiometricSettings(target as BiometricEnableActivity)
            2 -> {
                val activity = target as SettingsActivity
                // The coroutine is launched in lifecycleScope, so it is cancelled if the activity
                // is destroyed, and a failing logout is printed instead of crashing.
                activity.lifecycleScope.launch {
                    try {
                        activity.logout()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                val imageHandler = target as ImageHandler
                // Only button indices 0 and 1 do anything; any other value of which is ignored.
                when (which) {
                    0 -> imageHandler.onFirstOptionSelected()
                    1 -> imageHandler.onSecondOptionSelected()
                }
            }
        }
    }
}
