/*
 * Holds five attribute arrays and twenty-two small integer positions, all assigned once in a
 * single static block at class init. The positions come in runs that start at 0 or 1 and end at
 * the last index of one of the arrays, but nothing in this class ties a position to a particular
 * array.
 */
package styleable;

public abstract class StyleableIds
{
    public static int[] styleableAttrsA;

    public static int[] styleableAttrsM;

    public static int[] styleableAttrsR;

    public static int[] styleableAttrsV;

    public static int[] styleableAttrsX;

    public static int styleableIdA;
    public static int styleableIdB;
    public static int styleableIdC;
    public static int styleableIdD;
    public static int styleableIdE;
    public static int styleableIdF;
    public static int styleableIdG;
    public static int styleableIdH;
    public static int styleableIdI;
    public static int styleableIdJ;
    public static int styleableIdK;
    public static int styleableIdL;
    public static int styleableIdN;
    public static int styleableIdO;
    public static int styleableIdP;
    public static int styleableIdQ;
    public static int styleableIdS;
    public static int styleableIdT;
    public static int styleableIdU;
    public static int styleableIdW;
    public static int styleableIdY;
    public static int styleableIdZ;

    static {
        // Each array is in ascending order, as Android's obtainStyledAttributes expects, so a new
        // value must go in its sorted place. styleableAttrsA has 11 entries, M and R have 4, X has
        // 3 and V has 1.
        styleableAttrsA = new int[]{16842960, 2130969059, 2130969204, 2130969217, 2130969507, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969937};
        styleableAttrsM = new int[]{16842755, 16843245, 2130968655, 2130969795};
        styleableAttrsR = new int[]{16844014, 2130968578, 2130969719, 2130970328};
        styleableAttrsV = new int[]{2130970077};
        styleableAttrsX = new int[]{16842753, 16842960, 2130969944};
        // styleableIdA = 2 sits outside the B-to-L run, which counts 0 to 10. N through Q count 0
        // to 3, S through U count 1 to 3, W is 0, and Y and Z are 0 and 1.
        styleableIdA = 2;
        styleableIdB = 0;
        styleableIdC = 1;
        styleableIdD = 2;
        styleableIdE = 3;
        styleableIdF = 4;
        styleableIdG = 5;
        styleableIdH = 6;
        styleableIdI = 7;
        styleableIdJ = 8;
        styleableIdK = 9;
        styleableIdL = 10;
        styleableIdN = 0;
        styleableIdO = 1;
        styleableIdP = 2;
        styleableIdQ = 3;
        styleableIdS = 1;
        styleableIdT = 2;
        styleableIdU = 3;
        styleableIdW = 0;
        styleableIdY = 0;
        styleableIdZ = 1;
    }
}
