/*
 * Unchecked exception for lazy-initialization failures; the String constructor passes its message
 * through.
 */
package lazy;

public final class LazyInitException extends RuntimeException {
    public LazyInitException() {
    }

    public LazyInitException(String s) {
        super(s);
    }
}
