/*
 * Stand-in for the AppsFlyer attribution SDK (an outside ad/attribution service that sends events to
 * its own hosts, which cannot be reached here): keeps the calls the app makes and logs them, sending
 * nothing.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private boolean debugLog;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        if (debugLog) Log.d("AppsFlyer", "init " + devKey);
        return this;
    }

    public void start(Context context) {
        if (debugLog) Log.d("AppsFlyer", "start");
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void logEvent(Context context, String eventName, Map<String, ?> values) {
        if (debugLog) Log.d("AppsFlyer", "event " + eventName + " " + values + " user " + customerUserId);
    }
}
