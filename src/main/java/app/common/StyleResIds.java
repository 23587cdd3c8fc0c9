/*
 * Holds three literal ids and three fields that copy them in order, styleA into alertDialogTheme.
 */
package app.common;

public abstract class StyleResIds {

    public static int styleA = 2132083064;

    public static int styleB = 2132083065;

    public static int styleC = 2132083066;
    public static int alertDialogTheme = styleA;
    public static int alert_dialog_theme = styleB;
    public static int dialogTheme = styleC;
}
