/*
 * Decides on each touch whether pull-to-refresh may start, enabling the refresh layout only while
 * the WebView is scrolled to the top. Returning false leaves the event unconsumed, so the WebView
 * still receives it and scrolls.
 */
package app.image;

import android.view.MotionEvent;
import android.view.View;

import com.torlavel.ph.bridge.BridgeWebActivity;

import databinding.ActivityBridgeWebBinding;

public final class RefreshTouchListener implements View.OnTouchListener {

    public final BridgeWebActivity activity;

    public RefreshTouchListener(BridgeWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        BridgeWebActivity bridgeWebActivity = activity;
        int action = event.getAction();
        // Action 0 is ACTION_DOWN; 1 and 3 are ACTION_UP and ACTION_CANCEL, after which only the
        // scroll position matters.
        if (action != 0) {
            if (action == 1 || action == 3) {
                ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).refreshLayout.setEnabled(((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).webView.getScrollY() == 0);
            }
        } else {
            boolean isAtTop = ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).webView.getScrollY() == 0;
            // A press must also start above y = 400, so a drag from lower on the screen scrolls
            // the page instead of refreshing.
            boolean isTouchInTopHalf = event.getY() < ((float) 400);
            ((ActivityBridgeWebBinding) bridgeWebActivity.getBinding()).refreshLayout.setEnabled(isAtTop && isTouchInTopHalf);
        }
        return false;
    }
}
