package app.common;

/**
 * These are non-final statics, so any reassignment is visible to every later reader.
 */
public abstract class ColorResIds {

    public static int colorA = 2131558537;

    public static int colorB = 2131558538;

    public static int colorC = 2131558539;

    public static int colorD = 2131558540;

    public static int colorE = 2131558541;
}
