package util;

/**
 * Index checks of the immutable lists; each failure throws IndexOutOfBoundsException with a message
 * naming the index and the size. Also the Result check of the coroutine copies.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /** Checks 0 <= index < size and returns index. */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(elementMessage(index, size, "index"));
        }
        return index;
    }

    /** Checks 0 <= start <= end <= size. */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String message;
            if (start < 0 || start > size) {
                message = indexOutOfBoundsMessage(start, size, "start index");
            } else if (end < 0 || end > size) {
                message = indexOutOfBoundsMessage(end, size, "end index");
            } else {
                message = "end index (" + end + ") must not be less than start index (" + start + ")";
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /** Message for a position (0..size) that is out of range. */
    public static String indexOutOfBoundsMessage(int index, int size, String desc) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        return desc + " (" + index + ") must not be greater than size (" + size + ")";
    }

    private static String elementMessage(int index, int size, String desc) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        return desc + " (" + index + ") must be less than size (" + size + ")";
    }

    /** Throws the failure held by a kotlin.Result value (as kotlin.ResultKt.throwOnFailure does). */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
