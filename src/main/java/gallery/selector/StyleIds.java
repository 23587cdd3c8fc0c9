/*
 * Twenty-one style resource ids, held as fixed integer literals in non-final static fields, so any
 * of them can be reassigned at runtime and readers get the current value. Unlike the layout and
 * view tables, none of these entries is read from a generated R class.
 */
package gallery.selector;

public abstract class StyleIds {
    public static int styleA = 2132017292;
    public static int styleB = 2132017293;
    public static int styleC = 2132017294;
    public static int styleD = 2132017295;
    public static int styleE = 2132017296;
    public static int styleF = 2132017297;
    public static int styleG = 2132017428;
    public static int styleH = 2132017429;
    public static int styleI = 2132017430;
    public static int styleJ = 2132017548;
    public static int styleK = 2132017821;
    public static int styleL = 2132018256;
    public static int styleM = 2132018265;
    public static int styleN = 2132018266;
    public static int styleO = 2132018267;
    public static int styleP = 2132018316;
    public static int styleQ = 2132018317;
    public static int styleR = 2132018318;
    public static int styleS = 2132018368;
    public static int styleT = 2132018453;
    public static int styleU = 2132018461;
}
