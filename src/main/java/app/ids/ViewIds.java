package app.ids;

/**
 * These are non-final public statics. A write to any of them changes the value for every reader in
 * the process. They are not compile-time constants, so they cannot be switch case labels.
 */
public abstract class ViewIds {

    public static int viewIdA = 2131361989;
    public static int viewIdB = 2131361990;
    public static int viewIdC = 2131361991;
    public static int viewIdD = 2131361993;
    public static int viewIdE = 2131361994;
    public static int viewIdF = 2131361996;
    public static int viewIdG = 2131361997;
    public static int viewIdH = 2131362122;
    public static int viewIdI = 2131362169;
    public static int viewIdJ = 2131362173;
    public static int viewIdK = 2131362181;
    public static int viewIdL = 2131362182;
    public static int viewIdM = 2131362185;
    public static int viewIdN = 2131362186;
    public static int viewIdO = 2131362224;
    public static int viewIdP = 2131362225;
    public static int viewIdQ = 2131362226;
    public static int viewIdR = 2131362233;
    public static int viewIdS = 2131362284;
    public static int viewIdT = 2131362290;
    public static int viewIdU = 2131362695;
    public static int viewIdV = 2131362703;
    public static int viewIdW = 2131362916;
    public static int viewIdX = 2131362994;
    public static int viewIdY = 2131362995;
    public static int viewIdZ = 2131362997;

    /**
     * Values keep ascending from viewIdZ through this second group.
     */
    public static int viewIdBigA = 2131363171;
    public static int viewIdBigB = 2131363174;
    public static int viewIdBigC = 2131363198;
    public static int viewIdBigD = 2131363199;
    public static int viewIdBigE = 2131363209;
    public static int viewIdBigF = 2131363210;
    public static int viewIdBigG = 2131363213;
    public static int viewIdBigH = 2131363217;
    public static int viewIdBigI = 2131363218;
    public static int viewIdBigJ = 2131363481;
    public static int viewIdBigK = 2131363544;
}
