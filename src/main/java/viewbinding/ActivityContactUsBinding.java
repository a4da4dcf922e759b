/*
 * Keeps final references to a contact screen under one root: four LinearLayout cells, six nested
 * RowItemBinding rows and a navbar. The constructor stores them in argument order, and getRoot returns
 * the root.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import com.torlavel.ph.ui.widget.CommonNavbar;

import rowitem.RowItemBinding;
import androidx.viewbinding.ViewBinding;

public final class ActivityContactUsBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout cellOne;

    public final LinearLayout cellTwo;

    public final LinearLayout cellThree;

    public final LinearLayout cellFour;

    public final RowItemBinding itemOne;

    public final RowItemBinding itemTwo;

    public final RowItemBinding itemThree;

    public final RowItemBinding itemFour;

    public final RowItemBinding itemFive;

    public final RowItemBinding itemSix;

    public final CommonNavbar navbar;

    /**
     * Arguments map one to one onto fields. The four LinearLayouts after root fill cellOne to
     * cellFour, then the six RowItemBindings fill itemOne to itemSix, so reordering a call
     * silently swaps items of the same type.
     */
    public ActivityContactUsBinding(LinearLayout linearLayout, LinearLayout linearLayout2,
                                    LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5,
                                    RowItemBinding rowItemBinding, RowItemBinding rowItemBinding2,
                                    RowItemBinding rowItemBinding3, RowItemBinding rowItemBinding4,
                                    RowItemBinding rowItemBinding5, RowItemBinding rowItemBinding6, CommonNavbar commonNavbar) {
        this.root = linearLayout;
        this.cellOne = linearLayout2;
        this.cellTwo = linearLayout3;
        this.cellThree = linearLayout4;
        this.cellFour = linearLayout5;
        this.itemOne = rowItemBinding;
        this.itemTwo = rowItemBinding2;
        this.itemThree = rowItemBinding3;
        this.itemFour = rowItemBinding4;
        this.itemFive = rowItemBinding5;
        this.itemSix = rowItemBinding6;
        this.navbar = commonNavbar;
    }
    /**
     * Returns root, the first constructor argument, whatever the cells and rows hold.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public LinearLayout getFirstSection() { return cellOne; }
    public LinearLayout getSecondSection() { return cellTwo; }
    public LinearLayout getThirdSection() { return cellThree; }
    public LinearLayout getFourthSection() { return cellFour; }
    public RowItemBinding getEmailRow() { return itemOne; }
    public RowItemBinding getSecondPhoneRow() { return itemTwo; }
    public RowItemBinding getCustomerServiceRow() { return itemThree; }
    public RowItemBinding getPhoneRow() { return itemFour; }
    public RowItemBinding getGlobeRow() { return itemFive; }
    public RowItemBinding getSmartRow() { return itemSix; }
}
