/*
 * Holds seven layout resource ids as non-final static ints. The static block sets them when the
 * class first initializes, so each read goes through this class at run time.
 */
package app.background;

public abstract class LayoutIds
{
    public static int layoutIdA;
    public static int layoutIdB;
    public static int layoutIdC;
    public static int layoutIdD;
    public static int layoutIdE;
    public static int layoutIdF;
    public static int layoutIdG;

    static {
        layoutIdA = 2131558548;
        layoutIdB = 2131558572;
        layoutIdC = 2131558596;
        layoutIdD = 2131558597;
        layoutIdE = 2131558700;
        layoutIdF = 2131558701;
        layoutIdG = 2131558703;
    }
}
