package app.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.torlavel.ph.ui.mine.TermsActivity

suspend fun TermsActivity.loadTermsWhenResumed() {
        // Runs the load each time the activity reaches RESUMED and suspends until the lifecycle is
        // destroyed.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            loadTermsCoroutine()
        }
    }
