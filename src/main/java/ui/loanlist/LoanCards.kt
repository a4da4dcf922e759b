package ui.loanlist

import android.support.v4.media.d_2
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.torlavel.ph.R
import viewbinding.Views

/**
 * Builds the binding of the "apply for loan" card (item_loan_apply, view type 0): the card and its
 * text.
 */
object LoanCards {
    @JvmStatic
    fun applyCard(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): d_2 {
        val view = inflater.inflate(R.layout.item_loan_apply, parent, attachToParent)
        return d_2(24, view as CardView, Views.required(view, R.id.tv_loan_apply))
    }
}
