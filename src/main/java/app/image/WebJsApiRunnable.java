/*
 * Wraps one of five static WebJsApi actions as a Runnable, chosen by trackingId, so the action can
 * be handed to code that takes a Runnable.
 */
package app.image;

import com.torlavel.ph.bridge.WebJsApi;

public final class WebJsApiRunnable implements Runnable {

    public final int trackingId;
    public final WebJsApi api;

    public WebJsApiRunnable(WebJsApi webJsApi, int i) {
        this.trackingId = i;
        this.api = webJsApi;
    }

    @Override
    public final void run() {
        switch (trackingId) {
            case 0:
                WebJsApi.runCloseApp(api);
                return;
            case 1:
                WebJsApi.runClosePage(api);
                return;
            case 2:
                WebJsApi.runClickAppBack(api);
                return;
            case 3:
                WebJsApi.runGotoLogin(api);
                return;
            // Any id outside 0 to 3, negative ones included, clears the history.
            default:
                WebJsApi.runClearHistory(api);
                return;
        }
    }
}
