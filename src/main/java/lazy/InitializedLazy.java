/*
 * A Lazy whose value is fixed at construction: getValue returns it unchanged, and toString prints
 * it, giving "null" for a null value.
 */
package lazy;

import java.io.Serializable;

public final class InitializedLazy implements Lazy, Serializable {
    public final Object value;

    public InitializedLazy(Object value) {
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
