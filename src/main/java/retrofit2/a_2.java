package retrofit2;

/**
 * Runs one of two static calls on DefaultCallAdapterFactory$ExecutorCallbackCall$1, chosen by
 * kind. s must match kind, or the cast in run throws ClassCastException.
 */
public final class a_2 implements Runnable {
    public final int d;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 e;
    public final Callback i;
    public final Object s;

    public a_2(DefaultCallAdapterFactory$ExecutorCallbackCall$1 callbackCall, Callback callback, Object value, int kind) {
        this.d = kind;
        this.e = callbackCall;
        this.i = callback;
        this.s = value;
    }

    @Override
    public final void run() {
        switch (this.d) {
            // Kind 0 hands s on as a Response. Any other kind hands it on as a Throwable.
            case 0:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.b(this.e, this.i, (Response) this.s);
                return;
            default:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.a(this.e, this.i, (Throwable) this.s);
                return;
        }
    }
}
