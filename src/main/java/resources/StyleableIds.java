/*
 * Holds static attribute-id arrays and index fields. The indexes are never assigned here, so each
 * stays 0.
 */
package resources;

public abstract class StyleableIds {
    public static int baseIndex;
    public static int sharedIndex;
    public static int customIndex;
    public static int[] baseAttrs = new int[] {16842755};
    public static int[] sharedAttrs = new int[] {16842755};
    public static int[] customAttrs = new int[] {2130969048};
}
