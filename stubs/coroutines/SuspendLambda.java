/*
 * Stands for the Kotlin standard library's kotlin.coroutines.jvm.internal.SuspendLambda (the base
 * class the Kotlin compiler gives a suspend lambda), under the name the decompiled
 * app/image/LoadErrorCoroutine extends: a ContinuationImpl that is a suspend function of [arity]
 * arguments. It is not the library class itself because that one is also a generic
 * kotlin.Function, which a Java subclass implementing the raw Function2 cannot inherit twice.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendFunction;

public abstract class SuspendLambda extends ContinuationImpl implements SuspendFunction {
    private final int arity;

    protected SuspendLambda(int arity, Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
