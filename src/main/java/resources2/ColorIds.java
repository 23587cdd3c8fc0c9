package resources2;

/**
 * Non-final statics; values rise from colorA to colorE but skip numbers.
 */
public abstract class ColorIds {
    public static int colorA = 2131099896;

    public static int colorB = 2131099898;

    public static int colorC = 2131099908;

    public static int colorD = 2131099916;

    public static int colorE = 2131100436;
}
