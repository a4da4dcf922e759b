/*
 * Keeps final references to the views of a screen built around a DWebView, with its navbar,
 * progress and refresh controls under one LinearLayout root. The constructor stores each view
 * once, and getRoot hands back the root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlavel.ph.ui.widget.CommonNavbar;
import com.google.android.material.button.MaterialButton;

import wendu.dsbridge.DWebView;

import androidx.viewbinding.ViewBinding;

public final class ActivityBridgeWebBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton btnRetry;
    public final LinearLayout errorLayout;
    public final LinearLayout loadingLayout;
    public final CommonNavbar navbar;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;
    public final DWebView webView;

    /**
     * Two LinearLayout arguments follow the button. The first becomes errorLayout and the second
     * loadingLayout, so swapping them at a call site still compiles but mixes up the fields.
     */
    public ActivityBridgeWebBinding(LinearLayout linearLayout, MaterialButton materialButton, LinearLayout linearLayout2, LinearLayout linearLayout3, CommonNavbar commonNavbar,
                                    ProgressBar progressBar, SwipeRefreshLayout swipeRefreshLayout, DWebView dWebView) {
        this.root = linearLayout;
        this.btnRetry = materialButton;
        this.errorLayout = linearLayout2;
        this.loadingLayout = linearLayout3;
        this.navbar = commonNavbar;
        this.progressBar = progressBar;
        this.refreshLayout = swipeRefreshLayout;
        this.webView = dWebView;
    }
    /**
     * Returns root, the first constructor argument.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public LinearLayout getLlError() { return errorLayout; }
    public LinearLayout getLlWebContent() { return loadingLayout; }
    public LinearLayout getErrorView() { return errorLayout; }
    public LinearLayout getLoadingView() { return loadingLayout; }
    public CommonNavbar getToolbar() { return navbar; }
    public SwipeRefreshLayout getSwipeRefresh() { return refreshLayout; }
    public LinearLayout getRootView() { return root; }
}
