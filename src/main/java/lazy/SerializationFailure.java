/*
 * Unchecked exception with no message; the int constructor ignores its argument.
 */
package lazy;

public final class SerializationFailure extends RuntimeException {
    public SerializationFailure() {
    }

    public SerializationFailure(int n) {
    }
}
