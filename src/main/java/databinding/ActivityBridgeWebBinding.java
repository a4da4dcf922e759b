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
    public final MaterialButton submitButton;
    public final LinearLayout contentLayout;
    public final LinearLayout footerLayout;
    public final CommonNavbar navbar;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;
    public final DWebView webView;
    /** The same two layouts under the names the Java listeners read. */
    public final LinearLayout errorLayout;
    public final LinearLayout loadingLayout;

    /**
     * Two LinearLayout arguments follow the button. The first becomes contentLayout and the second
     * footerLayout, so swapping them at a call site still compiles but mixes up the fields.
     */
    public ActivityBridgeWebBinding(LinearLayout linearLayout, MaterialButton materialButton, LinearLayout linearLayout2, LinearLayout linearLayout3, CommonNavbar commonNavbar,
                                    ProgressBar progressBar, SwipeRefreshLayout swipeRefreshLayout, DWebView dWebView) {
        this.root = linearLayout;
        this.submitButton = materialButton;
        this.contentLayout = linearLayout2;
        this.footerLayout = linearLayout3;
        this.navbar = commonNavbar;
        this.progressBar = progressBar;
        this.refreshLayout = swipeRefreshLayout;
        this.webView = dWebView;
        this.errorLayout = linearLayout2;
        this.loadingLayout = linearLayout3;
    }
    /**
     * Returns root, the first constructor argument.
     */
    @Override
    public final View getRoot() {
        return root;
    }

    // Names the screens read these views by.
    public MaterialButton getBtnRetry() { return submitButton; }
    public LinearLayout getLlError() { return contentLayout; }
    public LinearLayout getLlWebContent() { return footerLayout; }
    public LinearLayout getErrorView() { return contentLayout; }
    public LinearLayout getLoadingView() { return footerLayout; }
    public CommonNavbar getToolbar() { return navbar; }
    public SwipeRefreshLayout getSwipeRefresh() { return refreshLayout; }
    public LinearLayout getRootView() { return root; }
}
