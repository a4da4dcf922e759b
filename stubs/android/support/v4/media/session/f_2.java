/*
 * Stands for androidx.core.content.ContextCompat (shrinker name android.support.v4.media.session.f_2):
 * h is checkSelfPermission, o is getMainExecutor.
 */
package android.support.v4.media.session;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public final class f_2 {
    private f_2() {
    }

    public static int h(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static Executor o(Context context) {
        return ContextCompat.getMainExecutor(context);
    }
}
