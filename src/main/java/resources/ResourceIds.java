/*
 * Holds one mutable static int, actionBarStyle, preset to a fixed resource id.
 */
package resources;

public abstract class ResourceIds {
    public static int actionBarStyle = 2131362918;
}
