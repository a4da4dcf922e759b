/*
 * One click listener class serving three buttons, chosen by trackingId: 0 retries the page load, 1
 * closes the activity, and any other value steps back in the WebView history or closes the
 * activity when there is none.
 */
package app.image;

import android.view.View;

import com.torlavel.ph.bridge.BridgeWebActivity;

import databinding.ActivityBridgeWebBinding;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int trackingId;
    public final BridgeWebActivity activity;

    public ToolbarClickListener(BridgeWebActivity activity, int i) {
        this.trackingId = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BridgeWebActivity bridgeWebActivity = activity;
        switch (trackingId) {
            // Retry swaps the error layout for the loading layout with the progress bar reset to 0
            // and hides the WebView; visibility 8 is GONE and 0 is VISIBLE.
            case 0:
                ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).errorLayout.setVisibility(8);
                ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).loadingLayout.setVisibility(0);
                ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).progressBar.setVisibility(0);
                ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).progressBar.setProgress(0);
                ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).webView.setVisibility(8);
                // Flags are set first; the reload below makes the same choice as
                // PermissionCallback.onRefresh, going through loadUrlFromIntent when
                // extra_use_post is set.
                bridgeWebActivity.isPageLoading = true;
                bridgeWebActivity.isReady = false;
                if (bridgeWebActivity.getIntent().getBooleanExtra("extra_use_post", false)) {
                    bridgeWebActivity.loadUrlFromIntent();
                    return;
                } else {
                    ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).webView.reload();
                    return;
                }
            case 1:
                bridgeWebActivity.finish();
                return;
            default:
                // Back navigation: with no WebView history left, the button closes the activity
                // like case 1.
                if (((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).webView.canGoBack()) {
                    ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).webView.goBack();
                    return;
                } else {
                    bridgeWebActivity.finish();
                    return;
                }
        }
    }
}
