/*
 * Holds drawable resource IDs in the 0x7F02 block. The stored values run from 2130837529 to
 * 2130837537, and 2130837533 is the only gap; code should use the stored values.
 */
package app.res;

public abstract class DrawableIds {
    public static int drawable_7f020019 = 2130837529;
    public static int drawable_7f02001e = 2130837530;
    public static int drawable_7f02001f = 2130837531;
    public static int drawable_7f020020 = 2130837532;
    public static int drawable_7f020022 = 2130837534;
    public static int drawable_7f020023 = 2130837535;
    public static int drawable_7f020024 = 2130837536;
    public static int drawable_7f020025 = 2130837537;
}
