/*
 * Unchecked exception with no message; the int constructor ignores its argument.
 */
package lazy;

public final class InternalStateException extends RuntimeException {
    public InternalStateException() {
    }

    public InternalStateException(int n) {
    }
}
