/*
 * Two activity callbacks in one object: onResult settles the activity's pending WebView
 * PermissionRequest from a map of per-permission grant results, and onRefresh reloads the page
 * when the user pulls to refresh. onResult grants the request's full resource list only if no
 * value in the map is false, otherwise denies it, and in every branch clears
 * pendingPermissionRequest so a later result finds nothing pending.
 */
package app.image;

import android.webkit.PermissionRequest;

import app.callbacks.CallbackListener;

import com.torlavel.ph.bridge.BridgeWebActivity;

import result.PermissionResultCallback;

import java.util.Collection;
import java.util.Map;

import databinding.ActivityBridgeWebBinding;

public final class PermissionCallback implements PermissionResultCallback, CallbackListener {

    public final BridgeWebActivity activity;

    public PermissionCallback(BridgeWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        Map<String, Boolean> resultMap = (Map) result;
        Collection<Boolean> values = resultMap.values();
        // An empty result map counts as all granted.
        if (values instanceof Collection && values.isEmpty()) {
            PermissionRequest request = activity.pendingPermissionRequest;
            if (request != null) {
                request.grant(request.getResources());
            }
            activity.pendingPermissionRequest = null;
            return;
        }
        // One false value is enough to deny the whole request: for {camera: true, mic: false} the
        // loop denies and returns.
        for (Boolean aBoolean : values) {
            if (!aBoolean.booleanValue()) {
                PermissionRequest request = activity.pendingPermissionRequest;
                if (request != null) {
                    request.deny();
                }
                activity.pendingPermissionRequest = null;
                return;
            }
        }
        PermissionRequest request2 = activity.pendingPermissionRequest;
        if (request2 != null) {
            request2.grant(request2.getResources());
        }
        activity.pendingPermissionRequest = null;
    }

    @Override
    public void onRefresh() {
        // Pages opened with the extra_use_post flag are reloaded through loadUrlFromIntent instead
        // of WebView.reload.
        if (activity.getIntent().getBooleanExtra("extra_use_post", false)) {
            activity.loadUrlFromIntent();
        } else {
            ((ActivityBridgeWebBinding) activity.getBinding()).webView.reload();
        }
    }
}
