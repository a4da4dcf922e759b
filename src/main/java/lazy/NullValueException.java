/*
 * A NullPointerException subtype, so handlers for that type catch it too; only the String
 * constructor sets a message.
 */
package lazy;

public final class NullValueException extends NullPointerException {
    public NullValueException() {
    }

    public NullValueException(int n) {
    }

    public NullValueException(String s) {
        super(s);
    }
}
