/*
 * Stands for a shrinker-merged class (name android.support.v4.media.d_2) that serves by kind:
 * 20  a DSBridge wendu.dsbridge.CompletionHandler that logs each reply of the bridge method
 *     named i and hands it on to the handler e;
 * 24  the view binding of a card item (e = CardView root, i = its row binding);
 * 25  the view binding of a phone input (e = LinearLayout root, i = its EditText);
 * also the view binding of the "apply for loan" card (e = CardView root, i = its TextView).
 * As a binding it is androidx.viewbinding.ViewBinding with getRoot() = e.
 */
package android.support.v4.media;

import android.util.Log;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import wendu.dsbridge.CompletionHandler;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class d_2 implements ViewBinding, CompletionHandler<String> {
    public final int d;
    public final Object e;
    public final Object i;

    public d_2(int kind, Object e, Object i) {
        this.d = kind;
        this.e = e;
        this.i = i;
    }

    @Override
    public View getRoot() {
        return (View) e;
    }

    @Override
    public void complete(String retValue) {
        Log.d("WebJsApi", i + " result: " + retValue);
        ((CompletionHandler) e).complete(retValue);
    }

    @Override
    public void complete() {
        Log.d("WebJsApi", i + " result: (none)");
        ((CompletionHandler) e).complete();
    }

    @Override
    public void setProgressData(String value) {
        Log.d("WebJsApi", i + " progress: " + value);
        ((CompletionHandler) e).setProgressData(value);
    }
}
