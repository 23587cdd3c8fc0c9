/*
 * Holds color resource IDs in the 0x7F06 block as mutable static ints. For example, 2131099812 is
 * 0x7F0600A4, entry 164, which matches its field name.
 */
package app.res;

public abstract class ColorIds {
    public static int color_7f0600a4 = 2131099812;
    public static int color_7f0600a8 = 2131099816;
    public static int color_7f0600a9 = 2131099817;
    public static int color_7f0600aa = 2131099818;
    public static int color_7f0600ab = 2131099819;
    /**
     * The IDs jump here from entry 0x00AB (171) to 0x03B6 (950), so fields that sit next to each
     * other need not be neighbouring resources.
     */
    public static int color_7f0603b6 = 2131100598;
    public static int color_7f0603b7 = 2131100599;
    public static int color_7f0603b8 = 2131100600;
    public static int color_7f0603b9 = 2131100601;
    public static int color_7f0603ba = 2131100602;
    public static int color_7f0603c0 = 2131100608;
    public static int color_7f0603de = 2131100638;
    public static int color_7f0603f9 = 2131100665;
    public static int color_7f0603fa = 2131100666;
    public static int color_7f0603fd = 2131100669;
}
