package app.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.torlavel.ph.ui.mine.TermsActivity
import kotlinx.coroutines.CoroutineScope

suspend fun TermsActivity.loadTermsWhenResumed() {
        // Runs the load each time the activity reaches RESUMED and suspends until the lifecycle is
        // destroyed.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            loadTermsCoroutine()
        }
    }

/**
 * The launch form TermsActivity uses, `launch(block = TermsLifecycleCoroutine(this, null))`; the
 * second argument stands in the place of a continuation and is not used.
 */
fun TermsLifecycleCoroutine(activity: TermsActivity, unused: Any?): suspend CoroutineScope.() -> Unit =
    { activity.loadTermsWhenResumed() }
