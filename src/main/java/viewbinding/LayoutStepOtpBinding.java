/*
 * Keeps a CardView root and an action button; b returns the card for every variant.
 */
package viewbinding;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.torlavel.ph.ui.widget.SemiRoundedButton;

import D0.a_2;

public final class LayoutStepOtpBinding implements a_2 {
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
    public final View b() {
        switch (variant) {
            case 0:
                return cardView;
            case 1:
                return cardView;
            default:
                return cardView;
        }
    }
}
