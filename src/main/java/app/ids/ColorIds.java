/*
 * Holds six int literals, four aliases of colorC through colorF, and one value read from R.dimen.
 */
package app.ids;

public abstract class ColorIds {

    public static int colorA = 2131165347;
    public static int colorB = 2131165436;
    public static int colorC = 2131166206;
    public static int colorD = 2131166207;
    public static int colorE = 2131166208;
    public static int colorF = 2131166209;

    /**
     * The aliases are copied once at class load, so reassigning colorC to colorF afterwards leaves
     * them unchanged.
     */
    public static int dataTopOffset = colorC;
    public static int scrollBarMargin = colorD;
    public static int thumbHeight = colorE;
    public static int trackMargin = colorF;

    public static int hotspotHeight = hd.filter.camera.R.dimen.drag_select_hotspot_height;
}
