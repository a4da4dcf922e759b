/*
 * Loads loan products for the fragment whenever its lifecycle is resumed.
 */
package app.loan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.torlavel.ph.ui.loan.LoanFragment

suspend fun LoanFragmentLifecycleCollector(fragment: LoanFragment) {
    // The block restarts on every resume and is cancelled when the fragment drops below RESUMED.
    fragment.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        LoadLoanProductsAction(fragment)()
    }
}
