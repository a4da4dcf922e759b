package utils

import android.view.LayoutInflater
import android.view.ViewGroup
import com.torlavel.ph.ui.model.LoanProductItem
import com.torlavel.ph.ui.model.LoanType
import loanbinding.LoanItemBinding
import stepbinding.LayoutStepOtpBinding
import stepbinding.LayoutStepResetBinding
import ui.loanlist.LoanCards
import ui.loanlist.LoanProductViewHolder

/** View types of the loan lists and the holders that show them. */
object FontFileUtils {

    /**
     * The Loan tab's card for each item: every product shows its state card (credit limit, loan
     * due, repay, submitted), as on the home screen, and the bottom card the single-button card.
     */
    fun viewTypeOf(item: LoanProductItem): Int = when (item.type) {
        LoanType.CREDIT -> 5
        LoanType.PERSONAL -> 5
        LoanType.BUSINESS -> 5
        LoanType.BOTTOM_CARD -> 1
    }

    /** Inflates the card of [viewType] under [parent] and wraps it in its holder. */
    fun createHolder(parent: ViewGroup, viewType: Int, attachToParent: Boolean): LoanProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            LoanProductViewHolder.DEFAULT_VIEW_TYPE -> LoanProductViewHolder(LoanCards.applyCard(inflater, parent, attachToParent))
            1 -> LoanProductViewHolder(LayoutStepOtpBinding.inflate(inflater, parent, attachToParent, 1))
            2 -> LoanProductViewHolder(LoanItemBinding.inflate(inflater, parent, attachToParent))
            3 -> LoanProductViewHolder(LayoutStepOtpBinding.inflate(inflater, parent, attachToParent, 3), 0.toByte())
            4 -> LoanProductViewHolder(LoanItemBinding.inflateAlt(inflater, parent, attachToParent), 0.toByte())
            5 -> LoanProductViewHolder(LayoutStepResetBinding.inflate(inflater, parent, attachToParent))
            else -> LoanProductViewHolder(LayoutStepOtpBinding.inflate(inflater, parent, attachToParent, 6), ' ')
        }
    }
}
