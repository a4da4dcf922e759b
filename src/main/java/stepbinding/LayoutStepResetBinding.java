/*
 * View binding of the loan product state card (item_loan_state): a title, an amount, a detail line
 * and an action button, an info block with the help and records entries.
 */
package stepbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.torlavel.ph.R;
import com.torlavel.ph.ui.widget.SemiRoundedButton;

import androidx.viewbinding.ViewBinding;
import viewbinding.Views;

public final class LayoutStepResetBinding implements ViewBinding {
    public final CardView root;
    public final TextView titleText;
    public final TextView amountText;
    public final TextView detailText;
    public final SemiRoundedButton actionButton;
    public final LinearLayout infoLayout;
    /**
     * The two entry rows of the info block, looked up as ll_loan_entry_1 and ll_loan_entry_2.
     */
    public final LinearLayout firstEntry;
    public final LinearLayout secondEntry;

    public LayoutStepResetBinding(CardView root, TextView titleText, TextView amountText, TextView detailText,
                                  SemiRoundedButton actionButton, LinearLayout infoLayout, LinearLayout firstEntry,
                                  LinearLayout secondEntry) {
        this.root = root;
        this.titleText = titleText;
        this.amountText = amountText;
        this.detailText = detailText;
        this.actionButton = actionButton;
        this.infoLayout = infoLayout;
        this.firstEntry = firstEntry;
        this.secondEntry = secondEntry;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * attachToParent is passed straight to LayoutInflater.inflate. When it is true and parent is
     * non-null, inflate returns the parent rather than the card, so the CardView cast and the
     * lookups below then act on the parent. Callers pass false to get the card itself.
     */
    public static LayoutStepResetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_loan_state, parent, attachToParent);
        // Views.required throws NullPointerException naming the id it could not find. Java
        // evaluates arguments left to right, so the lookups run in field order and the first
        // missing id in that order is the one reported.
        return new LayoutStepResetBinding((CardView) view, Views.required(view, R.id.tv_loan_title),
                Views.required(view, R.id.tv_loan_amount), Views.required(view, R.id.tv_loan_detail),
                Views.required(view, R.id.btn_loan_action), Views.required(view, R.id.ll_loan_info),
                Views.required(view, R.id.ll_loan_entry_1), Views.required(view, R.id.ll_loan_entry_2));
    }
}
