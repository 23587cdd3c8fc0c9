/*
 * Holds five resource ids as mutable static ints. The static initializer assigns them once, the
 * first time the class is used, so they are not compile-time constants.
 */
package app.background;

public abstract class DimenIds
{
    public static int dimenIdA;
    public static int dimenIdB;
    public static int dimenIdC;
    public static int dimenIdD;
    public static int dimenIdE;

    static {

        DimenIds.dimenIdA = 2132017851;
        DimenIds.dimenIdB = 2132018389;
        DimenIds.dimenIdC = 2132018390;
        DimenIds.dimenIdD = 2132018391;
        DimenIds.dimenIdE = 2132018392;
    }
}
