/*
 * Turns pull-to-refresh off as soon as the WebView scrolls away from the top; RefreshTouchListener
 * enables it again on a later touch if the page is back at the top.
 */
package app.image;

import android.view.View;

import com.torlavel.ph.bridge.BridgeWebActivity;

import databinding.ActivityBridgeWebBinding;

public final class ScrollChangeListener implements View.OnScrollChangeListener {

    public final BridgeWebActivity activity;

    public ScrollChangeListener(BridgeWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        BridgeWebActivity bridgeWebActivity = activity;
        // i2 is the new vertical scroll offset; any positive value means the page is not at the
        // top.
        if (((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).refreshLayout.isEnabled() && i2 > 0) {
            ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).refreshLayout.setEnabled(false);
        }
    }
}
