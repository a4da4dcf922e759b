/*
 * Fetches the loan product configuration as a coroutine block and turns it into the home list or
 * an error view. A response with status 1 and non-null data replaces the adapter's items with the
 * product that home_show selects, followed by an apply entry. Any other response swaps the list
 * for the error layout, which shows the server message or a fallback string. The refresh spinner
 * is stopped first on both paths.
 */
package app.ui.callback

import com.torlavel.ph.R
import com.torlavel.ph.data.remote.LoanProductConfigResponse
import com.torlavel.ph.data.remote.UserManager
import com.torlavel.ph.ui.home.HomeFragment
import com.torlavel.ph.ui.model.LoanProductItem
import com.torlavel.ph.ui.model.LoanType
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the loan product config for the home screen and fills the list,
 * or shows the error state when the request fails.
 */
class LoanProductLoader(private val fragment: HomeFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resp: LoanProductConfigResponse? = UserManager.getLoanProductConfig(1)

        // The spinner is stopped before the branch, so it clears whether the load succeeds or
        // fails.
        fragment.binding!!.swipeRefresh.setRefreshing(false)
        if (resp != null && resp.status == 1 && resp.data != null) {
            // 8 is View.GONE and 0 is View.VISIBLE, so the error layout is hidden and the list is
            // shown.
            fragment.binding!!.errorLayout.setVisibility(8)
            fragment.binding!!.swipeRefresh.setVisibility(0)
            val config = resp.data
            val items = ArrayList<Any>()

            // A null home_show defaults to credit_loan, and unknown values also fall back to the
            // credit product. If the chosen product is null, no product row is added.
            val homeShow = config.home_show ?: "credit_loan"
            val target: LoanProductItem? = when (homeShow) {
                "credit_loan" -> config.credit_loan?.let { LoanProductItem(LoanType.CREDIT, it) }
                "personal_loan" -> config.personal_loan?.let { LoanProductItem(LoanType.PERSONAL, it) }
                "business_loan" -> config.business_loan?.let { LoanProductItem(LoanType.BUSINESS, it) }
                else -> config.credit_loan?.let { LoanProductItem(LoanType.CREDIT, it) }
            }

            if (target != null) {
                items.add(DynamicLoanItem(target))
            }
            // The apply entry is always appended, so a successful response with no matching
            // product still shows one row.
            items.add(LoanApplyItem())
            val adapter = fragment.adapter
            adapter.items = items
            // The whole list is replaced, so every row is redrawn.
            adapter.notifyDataSetChanged()
        } else {
            fragment.binding!!.errorLayout.setVisibility(0)
            fragment.binding!!.swipeRefresh.setVisibility(8)
            // A null response or an empty msg falls back to the localized data_loading_failed
            // string.
            if (resp != null && resp.msg.length > 0) {
                fragment.binding!!.errorMessage.setText(resp.msg)
            } else {
                fragment.binding!!.errorMessage.setText(fragment.getString(R.string.data_loading_failed))
            }
        }
    }
}
