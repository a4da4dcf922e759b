/*
 * Shows a list of TermsItem rows as cards in a RecyclerView. Each holder is built by inflating the
 * card layout, binding the inner row and wrapping both. Binding a row fills its icon and title,
 * then attaches a click listener that carries the adapter and the item.
 */
package app.account

import android.support.v4.media.d_2
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.login.ActionClickListener
import app.loan.UiCallback
import com.torlavel.ph.R
import databinding.RowItemBinding

class TermsItemAdapter(
    private val items: ArrayList<TermsItem>,
    val onItemClick: UiCallback,
) : RecyclerView.Adapter<TermsItemViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermsItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_card, parent, false)
        // Looks up the inner row view by id; if it is absent, creation fails with a
        // NullPointerException naming that resource.
        val rowView = com.bumptech.glide.d_2.j(2131296597, view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131296597)
            )
        val itemCardBinding = d_2(24, view as CardView, RowItemBinding.bind(rowView))
        return TermsItemViewHolder(this, itemCardBinding)
    }

    override fun onBindViewHolder(holder: TermsItemViewHolder, position: Int) {
        // Reads by position, so the items list must match the count the RecyclerView last saw.
        val item = items[position]
        ((holder.binding.i as RowItemBinding).icon as ImageView).setImageResource(item.iconResId)
        ((holder.binding.i as RowItemBinding).title as TextView).setText(item.titleResId)
        (holder.binding.e as CardView).setOnClickListener(ActionClickListener(ActionClickListener.ACTION_ITEM_CLICK, holder.adapter, item))
    }
}
