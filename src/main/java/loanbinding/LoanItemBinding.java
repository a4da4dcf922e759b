/*
 * View binding of a loan product card with an amount, an apply control and three entries (help,
 * records, FAQ). Two layouts share it: item_loan_product (CardView, SemiRoundedButton apply, three
 * LinearLayout entries) and item_loan_product_alt (MaterialCardView, the first entry is the
 * SemiRoundedButton and the apply slot a LinearLayout entry). The views are kept as View because
 * each layout gives them other classes; LoanProductViewHolder casts them per view type.
 */
package loanbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlavel.ph.R;

import androidx.viewbinding.ViewBinding;
import viewbinding.Views;

public final class LoanItemBinding implements ViewBinding {
    public final View card;
    public final View amountText;
    public final View applyButton;
    public final View firstEntry;
    public final View secondEntry;
    public final View thirdEntry;

    public LoanItemBinding(View card, View amountText, View applyButton, View firstEntry, View secondEntry, View thirdEntry) {
        this.card = card;
        this.amountText = amountText;
        this.applyButton = applyButton;
        this.firstEntry = firstEntry;
        this.secondEntry = secondEntry;
        this.thirdEntry = thirdEntry;
    }

    @Override
    public View getRoot() {
        return card;
    }

    public static LoanItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.item_loan_product, parent, attachToParent));
    }

    public static LoanItemBinding inflateAlt(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.item_loan_product_alt, parent, attachToParent));
    }

    public static LoanItemBinding bind(View view) {
        return new LoanItemBinding(view, Views.required(view, R.id.tv_loan_amount), Views.required(view, R.id.btn_loan_apply),
                Views.required(view, R.id.ll_loan_entry_1), Views.required(view, R.id.ll_loan_entry_2),
                Views.required(view, R.id.ll_loan_entry_3));
    }
}
