/*
 * Computes a value from initializer and caches it in e, so threads can call getValue without
 * locking. getValue treats the UNINITIALIZED marker in e as no value yet. The first thread whose
 * compareAndSet through valueUpdater replaces the marker wins, and that thread then clears
 * initializer. Serialization writes an InitializedLazy holding the forced value, and reading this
 * class's own form is refused.
 */
package lazy;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class SynchronizedLazy implements Lazy, Serializable {
    public volatile Function0 initializer;
    // Named "e" because the updater below looks the field up by that name
    public volatile Object e = UninitializedMarker.UNINITIALIZED;
    @NotNull
    public static final Companion Companion = new Companion(null);
    public static final AtomicReferenceFieldUpdater valueUpdater = AtomicReferenceFieldUpdater.newUpdater(
            SynchronizedLazy.class,
            Object.class,
            "e"
    );

    private final void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace() {
        return new InitializedLazy(this.getValue());
    }

    @Override
    public final Object getValue() {
        // Fast path: any value other than the marker, including null, is returned without reading
        // initializer.
        Object object = this.e;
        if (object != UninitializedMarker.UNINITIALIZED) {
            return object;
        }
        // A null initializer here means another thread has already stored its result and cleared
        // it, so e is read at the end.
        Function0 function0 = this.initializer;
        if (function0 != null) {
            // This runs outside any lock, so racing threads may each invoke it; only the first
            // result stored is kept and the others are dropped.
            Object object2 = function0.invoke();
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = valueUpdater;
            while (true) {
                if (atomicReferenceFieldUpdater.compareAndSet(this, UninitializedMarker.UNINITIALIZED, object2)) {
                    this.initializer = null;
                    return object2;
                }
                // A failed compareAndSet retries only while e still holds the marker; once another
                // thread's value is there, the loop exits and that value is returned instead.
                if (atomicReferenceFieldUpdater.get(this) == UninitializedMarker.UNINITIALIZED) continue;
                break;
            }
        }
        return this.e;
    }

    @Override
    public final String toString() {
        // Calls getValue only when a value is already stored, so printing never runs the
        // initializer.
        return this.e != UninitializedMarker.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
