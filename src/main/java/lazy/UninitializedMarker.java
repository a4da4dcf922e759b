/*
 * Single shared sentinel that SynchronizedLazy compares by identity to mean no value yet.
 */
package lazy;

import org.jetbrains.annotations.NotNull;

public final class UninitializedMarker {
    @NotNull
    public static final UninitializedMarker UNINITIALIZED = new UninitializedMarker();
}
