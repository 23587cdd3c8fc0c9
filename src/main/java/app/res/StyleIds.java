/*
 * Holds style resource IDs in the 0x7F0D block as mutable static ints. They are in ascending order
 * and grouped into short runs, such as 0x005D to 0x005E and 0x0065 to 0x0067.
 */
package app.res;

public abstract class StyleIds {
    public static int style_7f0d005a = 2131558490;
    public static int style_7f0d005d = 2131558493;
    public static int style_7f0d005e = 2131558494;
    public static int style_7f0d0065 = 2131558501;
    public static int style_7f0d0066 = 2131558502;
    public static int style_7f0d0067 = 2131558503;
    /**
     * The entries jump here from 0x0067 (103) to 0x0149 (329). So 2131558503 and 2131558729 are
     * adjacent in the source but 226 entries apart.
     */
    public static int style_7f0d0149 = 2131558729;
    public static int style_7f0d014a = 2131558730;
    public static int style_7f0d014b = 2131558731;
    public static int style_7f0d014d = 2131558733;
    public static int style_7f0d014e = 2131558734;
    public static int style_7f0d014f = 2131558735;
    public static int style_7f0d015a = 2131558746;
    public static int style_7f0d015b = 2131558747;
    public static int style_7f0d015c = 2131558748;
    public static int style_7f0d015e = 2131558750;
    public static int style_7f0d0160 = 2131558752;
    public static int style_7f0d0163 = 2131558755;
    public static int style_7f0d0164 = 2131558756;
    public static int style_7f0d0169 = 2131558761;
    public static int style_7f0d016a = 2131558762;
    /**
     * The last four fields, 2131558768 to 2131558771, are the consecutive entries 0x0170 to
     * 0x0173.
     */
    public static int style_7f0d0170 = 2131558768;
    public static int style_7f0d0171 = 2131558769;
    public static int style_7f0d0172 = 2131558770;
    public static int style_7f0d0173 = 2131558771;
}
