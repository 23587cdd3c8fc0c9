/*
 * Holds twenty-two view ids as static ints, all assigned once in the static block during class
 * init.
 */
package app.background;

public abstract class ViewIds
{
    public static int viewIdA;
    public static int viewIdB;
    public static int viewIdC;
    public static int viewIdD;
    public static int viewIdE;
    public static int viewIdF;
    public static int viewIdG;
    public static int viewIdH;
    public static int viewIdI;
    public static int viewIdJ;
    public static int viewIdK;
    public static int viewIdL;
    public static int viewIdM;
    public static int viewIdN;
    public static int viewIdO;
    public static int viewIdP;
    public static int viewIdQ;
    public static int viewIdR;
    public static int viewIdS;
    public static int viewIdT;
    public static int viewIdU;
    public static int viewIdV;

    static {

        // The assignments do not follow letter order, so finding an id by letter means scanning
        // the whole block. Each one runs exactly once, before any other class can read a field, so
        // their order has no effect.
        viewIdB = 2131362585;
        viewIdI = 2131363346;
        viewIdA = 2131362581;
        viewIdV = 2131363368;
        viewIdP = 2131363360;
        viewIdU = 2131363366;
        viewIdD = 2131363340;
        viewIdO = 2131363358;
        viewIdR = 2131363362;
        viewIdT = 2131363365;
        viewIdK = 2131363349;
        viewIdQ = 2131363361;
        viewIdF = 2131363343;
        viewIdS = 2131363363;
        viewIdG = 2131363344;
        viewIdJ = 2131363348;
        viewIdE = 2131363341;
        viewIdM = 2131363354;
        viewIdH = 2131363345;
        viewIdC = 2131363339;
        viewIdL = 2131363352;
        viewIdN = 2131363356;
    }
}
