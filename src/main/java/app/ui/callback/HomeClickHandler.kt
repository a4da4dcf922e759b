package app.ui.callback

import android.content.Context
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.LoanProductData
import com.torlavel.ph.ui.home.HomeFragment
import com.torlavel.ph.ui.main.MainActivity
import navigation.BridgeNavigator

/**
 * Home card taps: kind 0, the product card's button, opens the loan application; kind 1, the
 * "apply for a loan" card, switches to the Loan tab, where the products are listed.
 */
class HomeClickHandler(val fragment: HomeFragment, val kind: Int) : (LoanProductData) -> Unit {
    override fun invoke(data: LoanProductData) {
        when (kind) {
            0 -> openLoanProduct(fragment.requireContext(), data)
            else -> (fragment.activity as? MainActivity)?.selectNavItem(R.id.nav_loan)
        }
    }
}

/** Opens the loan application page of the web app for a product. */
fun openLoanProduct(context: Context, data: LoanProductData) {
    BridgeNavigator.openPage(context, "#/LoanApplyPage")
}

/**
 * Opens the web app's loan detail page on the section of a card entry
 * (ui.loanlist.DetailFragment.ACTION_HELP, _RECORDS, _FAQ, _REPAY or _PROGRESS).
 */
fun openLoanAction(context: Context, data: LoanProductData, action: Int) {
    BridgeNavigator.openPage(context, "#/LoanDetailPage?action=$action")
}
