/*
 * Stands for DSBridge-Android's wendu.dsbridge.DWebView (com.github.wendux:DSBridge-Android 3.x,
 * served by JitPack only): a WebView that exposes the @JavascriptInterface methods of Java objects
 * to the page by name. The page calls _dsbridge.call("[namespace.]method", JSON.stringify({data: arg,
 * _dscbstub: "callbackName"})); a method taking (Object) answers at once with {"code":0,"data":ret};
 * a method taking (Object, CompletionHandler) answers later through the handler, which calls the
 * page's window[callbackName]({"code":0,"data":value}). Only the members the app uses are here.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;

public class DWebView extends WebView {
    private static final String TAG = "dsBridge";

    /** Objects whose methods the page may call, by namespace ("" = no namespace). */
    private final HashMap<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return callNative(methodName, argStr);
            }
        }, "_dsbridge");
    }

    /** Exposes object's @JavascriptInterface methods under namespace (null = none). */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    private String callNative(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            ret.put("data", "");
            int dot = methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = methodName.substring(dot + 1);
            Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null) {
                Log.e(TAG, "No JavaScript object for namespace \"" + namespace + "\"");
                return ret.toString();
            }
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            Object data = args.isNull("data") ? null : args.opt("data");
            String callback = args.optString("_dscbstub", "");
            Method method = null;
            boolean async = false;
            if (!callback.isEmpty()) {
                try {
                    method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                    async = true;
                } catch (NoSuchMethodException ignored) {
                    // tried as a synchronous method below
                }
            }
            if (method == null) {
                try {
                    method = target.getClass().getMethod(name, Object.class);
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, "Not found method \"" + methodName + "\" with valid parameters");
                    return ret.toString();
                }
            }
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                Log.e(TAG, "Method " + methodName + " is not annotated with @JavascriptInterface");
                return ret.toString();
            }
            if (async) {
                method.invoke(target, data, new Reply(callback));
                ret.put("code", 0);
            } else {
                Object result = method.invoke(target, data);
                ret.put("code", 0);
                ret.put("data", result == null ? "" : result);
            }
        } catch (Exception e) {
            Log.e(TAG, "Call of " + methodName + " failed", e);
        }
        return ret.toString();
    }

    /** The reply channel of one asynchronous call: runs the page's callback on the main thread. */
    private final class Reply implements CompletionHandler<String> {
        private final String callback;

        Reply(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(String retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(String value) {
            send(value, false);
        }

        private void send(String value, boolean last) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("data", value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            String script = "try{window['" + callback + "'](" + ret + ");"
                    + (last ? "delete window['" + callback + "'];" : "") + "}catch(e){}";
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }
}
