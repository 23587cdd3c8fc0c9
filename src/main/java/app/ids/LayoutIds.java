/*
 * Holds fourteen int literals, layoutA through layoutN, and two values read from R.layout, all
 * non-final and reassignable.
 */
package app.ids;

public abstract class LayoutIds {

    public static int layoutA = 2131558479;
    public static int layoutB = 2131558484;
    public static int layoutC = 2131558505;
    public static int layoutD = 2131558521;
    public static int layoutE = 2131558622;
    public static int layoutF = 2131558623;
    public static int layoutG = 2131558624;
    public static int layoutH = 2131558625;
    public static int layoutI = 2131558627;
    public static int layoutJ = 2131558629;
    public static int layoutK = 2131558630;
    public static int layoutL = 2131558631;
    public static int layoutM = 2131558632;
    public static int layoutN = 2131558782;

    /**
     * These are copied from R.layout when the class initializes, so reassigning either field
     * leaves R untouched.
     */
    public static int actionDialog = hd.filter.camera.R.layout.gallery_action_dialog;
    public static int fastScrollBarTrack = hd.filter.camera.R.layout.gallery_scroll_track;
}
