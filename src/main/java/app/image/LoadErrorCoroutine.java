/*
 * Reports a failed load on the activity's screen as a coroutine body: invoke builds a fresh copy
 * through create with the same activity and error, then runs invokeSuspend, which shows the error
 * message and stops the pull-to-refresh spinner.
 */
package app.image;

import com.torlavel.ph.bridge.BridgeWebActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import databinding.ActivityBridgeWebBinding;

import util.Preconditions;

public final class LoadErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BridgeWebActivity activity;
    public final Exception error;

    public LoadErrorCoroutine(BridgeWebActivity activity, Exception error, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadErrorCoroutine(this.activity, this.error, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadErrorCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Preconditions.throwOnFailure(result);
        String message = this.error.getMessage();
        // A null exception message falls back to the fixed text, so showError always receives a
        // non-null string.
        if (message == null) {
            message = "Network error";
        }
        // The refresh indicator is cleared after the error is shown, so a pull-to-refresh that
        // ended in failure stops spinning.
        BridgeWebActivity.showError(this.activity, -1, message);
        ((ActivityBridgeWebBinding) this.activity.getBinding()).refreshLayout.setRefreshing(false);
        return Unit.INSTANCE;
    }
}
