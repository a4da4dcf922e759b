/*
 * Abstract holder of a single static int array of thirteen ids in a set order, read without
 * creating an instance.
 */
package attrs;

abstract public class AttrIds {
    // Styleable attribute ids
    public static final int[] attrIds = new int[]{
            16843071,
            16843072,
            2130968739,
            2130968740,
            2130968741,
            2130968743,
            2130968744,
            2130968745,
            2130968948,
            2130968949,
            2130968951,
            2130968952,
            2130968954,
    };
}
