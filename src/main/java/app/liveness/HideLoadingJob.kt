/*
 * Waits 800 ms, then, if the binding still exists, hides the loading view and calls
 * startPreparing(false).
 */
package app.liveness

import android.view.View
import com.torlavel.ph.ui.liveness.LivenessActivity
import databinding.LivenessBinding

suspend fun LivenessActivity.hideLoadingJob() {
    kotlinx.coroutines.delay(800L)
    if (this.hasBinding()) {
        (binding as LivenessBinding).loadingView.visibility = View.GONE
        startPreparing(false)
    }
}
