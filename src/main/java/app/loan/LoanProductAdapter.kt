/*
 * Shows loan product items in a RecyclerView, delegating view types and holder creation to
 * FontFileUtils and routing taps to onItemClick.
 */
package app.loan

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.HomeActionHandler
import com.torlavel.ph.ui.model.LoanProductItem
import utils.FontFileUtils
import ui.loanlist.LoanProductViewHolder

class LoanProductAdapter : RecyclerView.Adapter<ui.loanlist.LoanProductViewHolder>() {

    /**
     * Replacing items requires the caller to notify the adapter afterwards.
     */
    var items: List<LoanProductItem> = emptyList()
    var onItemClick: (UiCallback)? = null
    var onRetry: (HomeActionHandler)? = null

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = FontFileUtils.viewTypeOf(items[position])

    override fun onBindViewHolder(holder: ui.loanlist.LoanProductViewHolder, position: Int) {
        // The click lambda rereads items[position] when tapped and passes it through UiCallback
        // kind 0 to onItemClick.
        holder.bind(items[position], { UiCallback(this, 0)(items[position]) }, HomeActionHandler(this, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ui.loanlist.LoanProductViewHolder =
        FontFileUtils.createHolder(parent, viewType, false)

}
