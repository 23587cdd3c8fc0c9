package app.ids;

/**
 * These are non-final statics, so they are not compile-time constants and cannot be switch labels.
 */
public abstract class DimenIds {

    public static int dimenA = 2130968627;
    public static int dimenB = 2130968628;
    public static int dimenC = 2130968629;
    public static int dimenD = 2130968630;
    public static int dimenE = 2130968631;
}
