/*
 * Keeps a registration screen's root, its navbar and a nested LayoutOtpBinding, stored as
 * profileItem.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import com.torlavel.ph.ui.widget.CommonNavbar;

import D0.a_2;

public final class ActivityRegisterBinding implements a_2 {
    public final LinearLayout root;
    public final LayoutOtpBinding profileItem;
    public final CommonNavbar navbar;
    public ActivityRegisterBinding(LinearLayout linearLayout, LayoutOtpBinding layoutOtpBinding, CommonNavbar commonNavbar) {
        this.root = linearLayout;
        this.profileItem = layoutOtpBinding;
        this.navbar = commonNavbar;
    }
    /**
     * Returns only root; profileItem's views are reached through that field.
     */
    @Override
    public final View b() {
        return root;
    }
}
