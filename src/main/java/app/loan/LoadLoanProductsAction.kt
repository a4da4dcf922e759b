/*
 * Fetches the loan product config, stops the refresh spinner, and on success replaces the fragment
 * adapter's whole list.
 */
package app.loan

import com.torlavel.ph.data.remote.LoanProductData
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.loan.LoanFragment
import com.torlavel.ph.ui.model.LoanProductItem
import com.torlavel.ph.ui.model.LoanType
import databinding.FragmentLoanBinding

class LoadLoanProductsAction(val fragment: LoanFragment) {
    suspend operator fun invoke() {
        val response = UserManager.getLoanProductConfig(2)
        (fragment._binding!! as FragmentLoanBinding).refreshLayout.isRefreshing = false
        if (response?.status == 1 && response.data != null) {
            val data = response.data!!
            val list = ArrayList<LoanProductItem>()
            // Products present in the response go in a fixed order of credit, personal, then
            // business, and null ones are skipped.
            data.credit_loan?.let { list.add(LoanProductItem(LoanType.CREDIT, it)) }
            data.personal_loan?.let { list.add(LoanProductItem(LoanType.PERSONAL, it)) }
            data.business_loan?.let { list.add(LoanProductItem(LoanType.BUSINESS, it)) }
            // A bottom card with all-null data always ends the list, even when no products exist.
            list.add(LoanProductItem(LoanType.BOTTOM_CARD, LoanProductData(null, null, null, null, null, null, null)))
            fragment.adapter.apply { items = list; notifyDataSetChanged() }
        }
    }
}
