/*
 * Companion of SynchronizedLazy. It holds nothing; the argument only marks the synthetic constructor.
 */
package lazy;

public final class Companion {
    public Companion(Object marker) {
    }
}
