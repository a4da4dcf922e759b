/*
 * Holds the views of an information screen, three CardViews and a navbar under one LinearLayout,
 * as final fields set once.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.torlavel.ph.ui.widget.CommonNavbar;

import androidx.viewbinding.ViewBinding;

public final class MyInformationBinding implements ViewBinding {
    public final LinearLayout root;
    public final CardView cardOne;

    public final CardView cardTwo;

    public final CardView cardThree;

    public final CommonNavbar navbar;

    /**
     * Position alone decides which CardView lands in which field; no argument is null-checked.
     */
    public MyInformationBinding(LinearLayout linearLayout, CardView cardView, CardView cardView2, CardView cardView3, CommonNavbar commonNavbar) {
        this.root = linearLayout;
        this.cardOne = cardView;
        this.cardTwo = cardView2;
        this.cardThree = cardView3;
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
    public CardView getCard3() { return cardThree; }
}
