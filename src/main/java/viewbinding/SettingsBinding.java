/*
 * Holds a settings screen's root LinearLayout, two CardViews and a navbar as final fields.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.torlavel.ph.ui.widget.CommonNavbar;

import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
    public final LinearLayout root;
    public final CardView cardOne;

    public final CardView cardTwo;

    public final CommonNavbar navbar;

    /**
     * cardOne takes the first CardView and cardTwo the second; nothing is null-checked.
     */
    public SettingsBinding(LinearLayout linearLayout, CardView cardView, CardView cardView2, CommonNavbar commonNavbar) {
        this.root = linearLayout;
        this.cardOne = cardView;
        this.cardTwo = cardView2;
        this.navbar = commonNavbar;
    }
    /**
     * Returns root as a View.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public CardView getCard1() { return cardOne; }
    public CardView getCard2() { return cardTwo; }
}
