package app.ui.callback

import androidx.fragment.app.Fragment
import app.loan.LoanProductAdapter
import callbacks.LocationCallbackHandler
import com.torlavel.ph.data.remote.LoanProductData

/**
 * Two-argument callback whose role is chosen by [kind]:
 * 0 (HomeFragment) and 2 (LoanFragment): a loan card entry (data, action code) opens its page;
 * 1 (LoanProductAdapter): hands the entry on to the adapter's onRetry;
 * 3 (MainActivity): the (longitude, latitude) of a location fix goes into the request parameters.
 */
class HomeActionHandler(val target: Any?, val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            1 -> (target as LoanProductAdapter).onRetry?.invoke(first, second)
            3 -> LocationCallbackHandler(target, 3).invoke(first as String, second as String)
            else -> openLoanAction((target as Fragment).requireContext(), first as LoanProductData, second as Int)
        }
    }
}
