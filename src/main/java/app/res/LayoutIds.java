/*
 * Holds layout resource IDs as mutable static ints in the 0x7F08 block, listed in ascending order.
 * For example, 2131231005 is 0x7F08011D, entry 285.
 */
package app.res;

public abstract class LayoutIds {
    public static int layout_7f08011d = 2131231005;
    public static int layout_7f0801f6 = 2131231222;
    public static int layout_7f0802ad = 2131231405;
    public static int layout_7f0802fc = 2131231484;
    public static int layout_7f08030f = 2131231503;
    public static int layout_7f080311 = 2131231505;
    public static int layout_7f080319 = 2131231513;
    public static int layout_7f08031a = 2131231514;
    public static int layout_7f08031b = 2131231515;
    public static int layout_7f080324 = 2131231524;
    public static int layout_7f080325 = 2131231525;
    public static int layout_7f080327 = 2131231527;
    public static int layout_7f08033d = 2131231549;
}
