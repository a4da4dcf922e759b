/*
 * Binds one row of a loan product list, where the layout and its behaviour depend on a view type
 * fixed when the holder is built. Each secondary constructor records a view type according to the
 * binding class it receives and, where present, the type of the extra variant argument. bind then
 * casts the stored binding back to that class, so the constructor and the branch must agree or a
 * ClassCastException is thrown. Clicks go to one of two callbacks: onApplyClick with the product
 * data, or onActionClick with the data and a DetailFragment action code. View type 5 also picks
 * its titles, amounts and visibility from the product's locked flag and its loan's state.
 */
package ui.loanlist

import android.support.v4.media.d_2
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torlavel.ph.R
import com.torlavel.ph.data.remote.LoanProductData
import com.torlavel.ph.ui.model.LoanProductItem
import com.torlavel.ph.ui.widget.SemiRoundedButton
import com.torlavel.ph.util.MoneyUtils
import com.google.android.material.card.MaterialCardView
import loanbinding.LoanItemBinding
import stepbinding.LayoutStepOtpBinding
import stepbinding.LayoutStepResetBinding

/**
 * Private, so a viewType is only ever paired with its binding through the overloads below; root
 * becomes the holder's itemView.
 */
class LoanProductViewHolder private constructor(
    private val viewType: Int,
    private val binding: ViewBinding,
    root: View
) : RecyclerView.ViewHolder(root) {

    /**
     * The overloads differ by binding class and by the type of the variant argument, which only
     * selects the view type. For example, LoanItemBinding with a Byte gives 4 and without one
     * gives 2, while LayoutStepOtpBinding gives 6 with a Char, 3 with a Byte and 1 alone.
     */
    constructor(binding: d_2) : this(DEFAULT_VIEW_TYPE, binding, binding.root)
    constructor(binding: LayoutStepResetBinding) : this(5, binding, binding.root)
    constructor(binding: LoanItemBinding, variant: Byte) : this(4, binding, binding.root)
    constructor(binding: LoanItemBinding) : this(2, binding, binding.root)
    constructor(binding: LayoutStepOtpBinding, variant: Char) : this(6, binding, binding.root)
    constructor(binding: LayoutStepOtpBinding, variant: Byte) : this(3, binding, binding.root)
    constructor(binding: LayoutStepOtpBinding) : this(1, binding, binding.root)

    /**
     * The branch depends only on viewType, never on item. Each branch sets its listeners again on
     * every call, so a reused holder stops calling back with the previous item's data.
     */
    fun bind(
        item: LoanProductItem,
        onApplyClick: (LoanProductData) -> Unit,
        onActionClick: (LoanProductData, Int) -> Unit
    ) {
        when {
            // Sets the fixed apply text and makes the card invoke onApplyClick.
            viewType == DEFAULT_VIEW_TYPE -> {
                val view = binding as d_2
                (view.i as TextView).text =
                    (view.e as CardView).context.getString(R.string.loan_product_apply_for_loan)
                (view.e as CardView).setOnClickListener {
                    onApplyClick.invoke(item.data)
                }
            }

            // Types 1 and 3, and the else branch that receives type 6, bind the same way: only the
            // action button is wired, to onApplyClick.
            viewType == 1 -> {
                val view = binding as LayoutStepOtpBinding
                view.actionButton.setOnClickListener {
                    onApplyClick.invoke(item.data)
                }
            }

            // The amount is the currency sign plus the formatted display_money, with a null value
            // formatted as "0". The apply button is hidden when pre_approval.apply_status is 2 and
            // shown otherwise, including when pre_approval is null. Both the button and the card
            // invoke onApplyClick, and the three entries send HELP, RECORDS and FAQ respectively.
            viewType == 2 -> {
                val data = item.data
                val view = binding as LoanItemBinding
                (view.amountText as TextView).text =
                    "\u20B1" + MoneyUtils.formatAmount(data.display_money ?: "0")

                (view.applyButton as SemiRoundedButton).visibility =
                    if (data.pre_approval?.apply_status == 2) View.GONE
                    else View.VISIBLE

                (view.applyButton as SemiRoundedButton).setOnClickListener {
                    onApplyClick.invoke(data)
                }

                (view.firstEntry as LinearLayout).setOnClickListener {
                    onActionClick.invoke(data, DetailFragment.ACTION_HELP)
                }

                (view.secondEntry as LinearLayout).setOnClickListener {
                    onActionClick.invoke(data, DetailFragment.ACTION_RECORDS)
                }

                (view.card as CardView).setOnClickListener {
                    onApplyClick.invoke(data)
                }

                (view.thirdEntry as LinearLayout).setOnClickListener {
                    onActionClick.invoke(data, DetailFragment.ACTION_FAQ)
                }
            }

            viewType == 3 -> {
                val view = binding as LayoutStepOtpBinding
                view.actionButton.setOnClickListener {
                    onApplyClick.invoke(item.data)
                }
            }

            // Same amount line as type 2, but display_money goes through toString() first. There
            // is no visibility toggle here; the entries and applyButton map to apply, RECORDS, FAQ
            // and HELP.
            viewType == 4 -> {
                val data = item.data
                val view = binding as LoanItemBinding
                (view.amountText as TextView).text =
                    "\u20B1" + MoneyUtils.formatAmount(data.display_money?.toString() ?: "0")
                (view.firstEntry as SemiRoundedButton).setOnClickListener {
                    onApplyClick.invoke(data)
                }
                (view.card as MaterialCardView).setOnClickListener {
                    onApplyClick.invoke(data)
                }
                (view.thirdEntry as LinearLayout).setOnClickListener {
                    onActionClick.invoke(data, DetailFragment.ACTION_RECORDS)
                }
                (view.applyButton as LinearLayout).setOnClickListener {
                    onActionClick.invoke(data, DetailFragment.ACTION_FAQ)
                }
                (view.secondEntry as LinearLayout).setOnClickListener {
                    onActionClick.invoke(data, DetailFragment.ACTION_HELP)
                }
            }

            viewType == 5 -> {
                val data = item.data
                // A null locked counts as unlocked.
                val locked = data.locked == true
                val loan = data.loan
                // set views visible
                val view = binding as LayoutStepResetBinding
                (view.infoLayout as LinearLayout).visibility = View.VISIBLE
                // Reset before the when, because the branches below hide detailText or infoLayout
                // and a reused holder would otherwise keep them hidden.
                view.detailText.visibility = View.VISIBLE
                // Conditions are tested in order, so the apply_status branches are only reached
                // when locked is true. A locked product with no loan, or with a loan whose
                // apply_status is neither 2 nor 1, falls through to else.
                when {
                    locked.not() && loan == null -> {
                        view.titleText.setText(R.string.loan_product_available_credit_limit)
                        view.amountText.text = "\u20B1" + MoneyUtils.formatAmount(data.display_money ?: "0")
                        view.detailText.visibility = View.GONE
                        view.actionButton.setText(R.string.common_apply)
                        view.actionButton.setOnClickListener {
                            onApplyClick.invoke(data)
                        }
                    }

                    // The detail line joins the loan amount from use_money with the due date. Null
                    // values become "0" and "--" respectively, for example "…0…, …--…".
                    locked.not() && loan != null -> {
                        view.titleText.setText(R.string.loan_product_amount_available)
                        view.amountText.text = "\u20B1" + MoneyUtils.formatAmount(
                            data.display_money ?: "0"
                        )
                        view.detailText.text = itemView.context.getString(
                            R.string.loan_product_loan_amount,
                            MoneyUtils.formatAmount(
                                data.use_money ?: "0"
                            )
                        ) + ", " + itemView.context.getString(
                            R.string.loan_product_due_date,
                            loan.due_date ?: "--"
                        )
                        view.actionButton.setText(R.string.common_apply)
                        view.actionButton.setOnClickListener {
                            onApplyClick.invoke(data)
                        }
                    }

                    // Shows current_should_pay instead of display_money. The button sends
                    // ACTION_REPAY rather than applying, and infoLayout is hidden again.
                    loan != null && loan.apply_status == 2 -> {
                        view.titleText.setText(R.string.loan_product_amount_to_repay)
                        view.amountText.text = "\u20B1" + MoneyUtils.formatAmount(
                            loan.current_should_pay ?: "0"
                        )
                        view.detailText.text = itemView.context.getString(
                            R.string.loan_product_due_date,
                            loan.due_date ?: "--"
                        )
                        view.actionButton.setText(R.string.navigation_repay)
                        view.actionButton.setOnClickListener {
                            onActionClick.invoke(data, DetailFragment.ACTION_REPAY)
                        }
                        (view.infoLayout as LinearLayout).visibility = View.GONE
                    }

                    // Shows loan_amount and the application date, sends ACTION_PROGRESS, and hides
                    // infoLayout.
                    loan != null && loan.apply_status == 1 -> {
                        view.titleText.setText(R.string.common_application_submitted_successfully)
                        view.amountText.text = "\u20B1" + MoneyUtils.formatAmount(
                            loan.loan_amount ?: "0"
                        )
                        view.detailText.text = itemView.context.getString(
                            R.string.loan_product_application_time,
                            loan.apply_date ?: "--"
                        )
                        view.actionButton.setText(R.string.common_view_application_progress)
                        view.actionButton.setOnClickListener {
                            onActionClick.invoke(data, DetailFragment.ACTION_PROGRESS)
                        }
                        (view.infoLayout as LinearLayout).visibility = View.GONE
                    }

                    else -> {
                        // Identical to the unlocked no-loan branch except for the title, which
                        // uses the amount-available string.
                        view.titleText.setText(R.string.loan_product_amount_available)
                        view.amountText.text = "\u20B1" + MoneyUtils.formatAmount(data.display_money ?: "0")
                        view.detailText.visibility = View.GONE
                        view.actionButton.setText(R.string.common_apply)
                        view.actionButton.setOnClickListener {
                            onApplyClick.invoke(data)
                        }
                    }
                }
                // These two entries are wired in every type 5 state, even after infoLayout has
                // been hidden above.
                view.firstEntry.setOnClickListener {
                    onActionClick.invoke(data, DetailFragment.ACTION_HELP)
                }
                view.secondEntry.setOnClickListener {
                    onActionClick.invoke(data, DetailFragment.ACTION_RECORDS)
                }
            }

            else -> {
                val view = binding as LayoutStepOtpBinding
                view.actionButton.setOnClickListener {
                    onApplyClick.invoke(item.data)
                }
            }
        }
    }

    companion object {
        /**
         * Used only by the d_2 constructor; types 1 to 6 are written as literals in the other
         * constructors and the bind branches.
         */
        const val DEFAULT_VIEW_TYPE = 0
    }
}
