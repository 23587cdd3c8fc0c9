package app.common;

/**
 * These are non-final statics, so values are read at run time.
 */
public abstract class StyleResIds {

    public static int styleA = 2132083064;

    public static int styleB = 2132083065;

    public static int styleC = 2132083066;
}
