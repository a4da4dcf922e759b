/*
 * Keeps a MaterialCardView and a TextView for an item view; getRoot returns the card whatever the
 * variant is.
 */
package viewbinding;

import android.view.View;
import android.widget.TextView;

import com.torlavel.ph.ui.widget.SemiRoundedButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class ActionItemBinding implements ViewBinding {
    public final int variant;
    public final MaterialCardView cardView;
    public final TextView textView;

    /**
     * textView is set from the fourth argument, which is the second TextView, and variant is set
     * from n.
     */
    public ActionItemBinding(MaterialCardView materialCardView, SemiRoundedButton semiRoundedButton, TextView textView3, TextView textView, int n) {
        this.variant = n;
        this.cardView = materialCardView;
        this.textView = textView;
    }
    /**
     * Both branches return cardView, so variant never changes the result.
     */
    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return cardView;
            default:
                return cardView;
        }
    }
}
