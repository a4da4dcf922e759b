/*
 * Keeps final references to a terms screen: a navbar and a RecyclerView under a LinearLayout root.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavel.ph.ui.widget.CommonNavbar;

import androidx.viewbinding.ViewBinding;

public final class TermsBinding implements ViewBinding {
    public final LinearLayout root;
    public final CommonNavbar navbar;
    public final RecyclerView recyclerView;

    public TermsBinding(LinearLayout linearLayout, CommonNavbar commonNavbar, RecyclerView recyclerView) {
        this.root = linearLayout;
        this.navbar = commonNavbar;
        this.recyclerView = recyclerView;
    }
    /**
     * Returns root as a View, the first constructor argument.
     */
    @Override
    public final View getRoot() {
        return root;
    }
}
