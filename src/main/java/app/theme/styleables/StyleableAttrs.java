/*
 * Holds five fixed int arrays, all built once in the static initializer and exposed as public
 * static fields.
 */
package app.theme.styleables;

public abstract class StyleableAttrs {
    public static final int[] groupAttrs;
    public static final int[] inlineAttrs2;
    public static final int[] checkedAttrs;
    public static final int[] viewAttrs;
    public static final int[] styleAttrs;

    static {
        groupAttrs = new int[]{2130969552, 2130969553};
        // inlineAttrs2 and checkedAttrs are two distinct one-element arrays holding the same
        // value; the local array variable is reused for each new array.
        int[] array = new int[1];
        inlineAttrs2 = array;
        array[0] = 16843088;
        array = new int[1];
        checkedAttrs = array;
        array[0] = 16843088;
        // viewAttrs gets its 14 entries assigned slot by slot before the field is set.
        array = new int[14];
        array[0] = 16842766;
        array[1] = 16842901;
        array[2] = 16842904;
        array[3] = 16843087;
        array[4] = 2130969735;
        array[5] = 2130969736;
        array[6] = 2130969737;
        array[7] = 2130969738;
        array[8] = 2130969739;
        array[9] = 2130969740;
        array[10] = 2130969741;
        array[11] = 2130969742;
        array[12] = 2130969743;
        array[13] = 2130969744;
        viewAttrs = array;
        styleAttrs = new int[]{2130970009, 2130970010, 2130970011, 2130970012};
    }
}
