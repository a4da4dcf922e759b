/*
 * Stands for kotlin-stdlib's kotlin.text.StringsKt (shrinker name kotlin.text.r_2):
 * c(a, b) is a.contains(b), i(a, b) is a.startsWith(b); both case-sensitive.
 */
package kotlin.text;

public final class r_2 {
    private r_2() {
    }

    public static boolean c(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    public static boolean i(CharSequence text, CharSequence prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }
}
