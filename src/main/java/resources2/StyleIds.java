/*
 * authStyle follows the LockAuthSheet style constant; styleA is a fixed literal.
 */
package resources2;

public abstract class StyleIds {
    public static int authStyle = hd.filter.camera.R.style.LockAuthSheet;

    public static int styleA = 2132082977;
}
