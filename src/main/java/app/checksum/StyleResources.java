/*
 * Holds a style resource identifier, also exposed under a second field name.
 */
package app.checksum;

public abstract class StyleResources {
    public static int styleA = 2132279297;
    public static int preferences = styleA;
}
