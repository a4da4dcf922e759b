package app.ui.callback

import com.torlavel.ph.data.remote.LoanProductData
import com.torlavel.ph.ui.model.LoanProductItem
import com.torlavel.ph.ui.model.LoanType

/** Home list entry: the product chosen by the server's home_show, shown as its state card. */
class DynamicLoanItem(val item: LoanProductItem)

/** Home list entry: the "apply for a loan" card; it carries no product data of its own. */
class LoanApplyItem {
    val item = LoanProductItem(LoanType.CREDIT, LoanProductData(null, null, null, null, null, null, null))
}
