/*
 * Declares twenty-five literal int ids, viewA through viewY, then eleven named fields that each
 * copy one of them at class initialization. None of the fields is final.
 */
package app.common;

public abstract class ViewResIds {

    public static int viewA = 2131361967;

    public static int viewB = 2131362024;

    public static int viewC = 2131362135;

    public static int viewD = 2131362296;

    public static int viewE = 2131362302;

    public static int viewF = 2131362306;

    public static int viewG = 2131362522;

    public static int viewH = 2131362709;

    public static int viewI = 2131362975;

    public static int viewJ = 2131363040;

    public static int viewK = 2131363041;

    public static int viewL = 2131363042;

    public static int viewM = 2131363060;

    public static int viewN = 2131363090;

    public static int viewO = 2131363095;

    public static int viewP = 2131363132;

    public static int viewQ = 2131363135;

    public static int viewR = 2131363145;

    public static int viewS = 2131363286;

    public static int viewT = 2131363287;

    public static int viewU = 2131363288;

    public static int viewV = 2131363484;

    public static int viewW = 2131363501;

    public static int viewX = 2131363504;

    public static int viewY = 2131363595;
    /**
     * closeButton and viewBack both copy viewB, so the two names hold the same id and can't be
     * told apart by value.
     */
    public static int closeButton = viewB;
    /**
     * The aliases don't follow letter order; for example playButton takes viewE while viewForward
     * takes viewG, so check the source letter before relying on a mapping.
     */
    public static int playButton = viewE;
    public static int dismissButton = viewI;
    public static int coverImage = viewJ;
    public static int homeButton = viewP;
    public static int viewBack = viewB;
    public static int viewForward = viewG;
    public static int viewRewind = viewH;
    public static int viewPlayPause = viewK;
    public static int fragmentContainer = viewM;
    public static int viewVideoContainer = viewR;
}
