/*
 * Holds one fixed int array, created once in the static initializer and shared through a public
 * static field.
 */
package app.theme.attrs;

public abstract class ThemeAttrs {
    public static final int[] attrs;
    static {
        attrs = new int[]{16842948, 16842987, 16842993, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969312, 2130969647, 2130969721, 2130969746};
    }
}
