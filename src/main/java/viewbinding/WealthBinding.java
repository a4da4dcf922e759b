/*
 * Keeps final references to a screen with two SemiRoundedButtons and a SwipeRefreshLayout under a
 * LinearLayout root.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlavel.ph.ui.widget.SemiRoundedButton;

import androidx.viewbinding.ViewBinding;

public final class WealthBinding implements ViewBinding {
    public final LinearLayout root;
    public final SemiRoundedButton buttonOne;

    public final SemiRoundedButton buttonTwo;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * buttonOne takes the first button argument and buttonTwo the second; nothing is null-checked.
     */
    public WealthBinding(LinearLayout linearLayout, SemiRoundedButton semiRoundedButton, SemiRoundedButton semiRoundedButton2, SwipeRefreshLayout swipeRefreshLayout) {
        this.root = linearLayout;
        this.buttonOne = semiRoundedButton;
        this.buttonTwo = semiRoundedButton2;
        this.refreshLayout = swipeRefreshLayout;
    }
    /**
     * Returns root as a View.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public SemiRoundedButton getButton() { return buttonOne; }
    public SemiRoundedButton getButton1() { return buttonTwo; }
    public SwipeRefreshLayout getLayout() { return refreshLayout; }
    public SwipeRefreshLayout getSrlLayout() { return refreshLayout; }
}
