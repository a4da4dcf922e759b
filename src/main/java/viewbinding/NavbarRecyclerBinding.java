/*
 * Keeps final references to a layout holding a navbar and a RecyclerView; getRoot returns the root
 * LinearLayout.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavel.ph.ui.widget.CommonNavbar;

import androidx.viewbinding.ViewBinding;

public final class NavbarRecyclerBinding implements ViewBinding {
    public final LinearLayout root;
    public final CommonNavbar navbar;
    public final RecyclerView recyclerView;

    /**
     * No argument is checked, so a null passes straight into its field.
     */
    public NavbarRecyclerBinding(LinearLayout linearLayout, CommonNavbar commonNavbar, RecyclerView recyclerView) {
        this.root = linearLayout;
        this.navbar = commonNavbar;
        this.recyclerView = recyclerView;
    }
    @Override
    public final View getRoot() {
        return root;
    }
}
