/*
 * Keeps a CardView root and an action button; getRoot returns the card for every variant.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.torlavel.ph.ui.widget.SemiRoundedButton;

import com.torlavel.ph.R;

import androidx.viewbinding.ViewBinding;

public final class LayoutStepOtpBinding implements ViewBinding {
    public final int variant;
    public final CardView cardView;
    public final SemiRoundedButton actionButton;

    /**
     * variant is stored as given, with no range check.
     */
    public LayoutStepOtpBinding(CardView cardView, SemiRoundedButton semiRoundedButton, int n) {
        this.variant = n;

        this.cardView = cardView;
        this.actionButton = semiRoundedButton;
    }


    /**
     * All three branches return cardView, so any int variant, negative ones included, gives the
     * same root.
     */
    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return cardView;
            case 1:
                return cardView;
            default:
                return cardView;
        }
    }

    /** The loan card with one action button (item_loan_card); variant is the holder's view type. */
    public static LayoutStepOtpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, int variant) {
        View view = inflater.inflate(R.layout.item_loan_card, parent, attachToParent);
        return new LayoutStepOtpBinding((CardView) view, Views.required(view, R.id.btn_loan_action), variant);
    }
}
