/*
 * Declares ten literal int ids, drawableA through drawableJ, and ten ic_share_* fields that copy
 * them one to one in declaration order.
 */
package app.common;

public abstract class DrawableResIds {

    public static int drawableA = 2131231159;

    public static int drawableB = 2131231160;

    public static int drawableC = 2131231161;

    public static int drawableD = 2131231162;

    public static int drawableE = 2131231163;

    public static int drawableF = 2131231164;

    public static int drawableG = 2131231165;

    public static int drawableH = 2131231166;

    public static int drawableI = 2131231167;

    public static int drawableJ = 2131231168;
    /**
     * Each alias copies its source's value once, at class initialization, so reassigning drawableA
     * later leaves ic_share_email holding the old value.
     */
    public static int ic_share_email = drawableA;
    public static int ic_share_facebook = drawableB;
    public static int ic_share_instagram = drawableC;
    public static int ic_share_messenger = drawableD;
    public static int ic_share_other = drawableE;
    public static int ic_share_signal = drawableF;
    public static int ic_share_tiktok = drawableG;
    public static int ic_share_whatsapp = drawableH;
    public static int ic_share_x = drawableI;
    public static int ic_share_youtube = drawableJ;
}
