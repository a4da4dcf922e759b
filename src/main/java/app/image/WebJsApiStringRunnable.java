/*
 * Runnable form of three WebJsApi actions that take a string: trackingId picks the action, and the
 * string field named activity is passed through as its first argument.
 */
package app.image;

import com.torlavel.ph.bridge.WebJsApi;

public final class WebJsApiStringRunnable implements Runnable {

    public final int trackingId;
    public final String activity;
    public final WebJsApi api;

    public WebJsApiStringRunnable(String str, WebJsApi webJsApi, int i) {
        this.trackingId = i;
        this.activity = str;
        this.api = webJsApi;
    }

    @Override
    public final void run() {
        switch (trackingId) {
            case 0:
                WebJsApi.runViewAction(activity, api);
                return;
            case 1:
                WebJsApi.runOpenActivity(activity, api);
                return;
            // Every id other than 0 and 1 switches tab.
            default:
                WebJsApi.runSwitchToTab(activity, api);
                return;
        }
    }
}
