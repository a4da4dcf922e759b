/*
 * Keeps final references to an account screen: three CardViews and a navbar under a LinearLayout
 * root.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.torlavel.ph.ui.widget.CommonNavbar;

import androidx.viewbinding.ViewBinding;

public final class ActivityMyAccountBinding implements ViewBinding {
    public final LinearLayout root;
    public final CardView cardOne;

    public final CardView cardTwo;

    public final CardView cardThree;

    public final CommonNavbar navbar;

    /**
     * The CardView arguments map by position to cardOne, cardTwo and cardThree.
     */
    public ActivityMyAccountBinding(LinearLayout linearLayout, CardView cardView, CardView cardView2, CardView cardView3, CommonNavbar commonNavbar) {
        this.root = linearLayout;
        this.cardOne = cardView;
        this.cardTwo = cardView2;
        this.cardThree = cardView3;
        this.navbar = commonNavbar;
    }
    /**
     * Returns root, the first argument.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public CardView getCardBank() { return cardOne; }
    public CardView getCardPasscode() { return cardTwo; }
    public CardView getCardProfile() { return cardThree; }
}
