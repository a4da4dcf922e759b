package app.ui.callback

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.loanlist.LoanProductViewHolder
import utils.FontFileUtils

/**
 * Home list: a DynamicLoanItem is shown as the product state card (view type 5), a LoanApplyItem
 * as the "apply for a loan" card (view type 0). Card buttons go to [onProductClick] or
 * [onApplyClick], the card's entries (help, records, repay, progress) to [onActionClick].
 */
class HomeAdapter(
    var items: List<Any>,
    private val onProductClick: HomeClickHandler,
    private val onApplyClick: HomeClickHandler,
    private val onActionClick: HomeActionHandler
) : RecyclerView.Adapter<LoanProductViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position] is DynamicLoanItem) STATE_CARD else LoanProductViewHolder.DEFAULT_VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanProductViewHolder =
        FontFileUtils.createHolder(parent, viewType, false)

    override fun onBindViewHolder(holder: LoanProductViewHolder, position: Int) {
        when (val entry = items[position]) {
            is DynamicLoanItem -> holder.bind(entry.item, onProductClick, onActionClick)
            is LoanApplyItem -> holder.bind(entry.item, onApplyClick, onActionClick)
        }
    }

    companion object {
        const val STATE_CARD = 5
    }
}
