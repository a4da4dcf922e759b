package app.account

import android.support.v4.media.d_2
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the owning adapter and the card binding; the card is the holder's root view.
 */
class TermsItemViewHolder(
    val adapter: TermsItemAdapter,
    val binding: d_2,
) : RecyclerView.ViewHolder(binding.e as CardView)
