package app.checksum;

public abstract class StyleResources {
    public static int styleA = 2132279297;
    // part: settings
    public static int preferences = styleA;
    // end part: settings
}
