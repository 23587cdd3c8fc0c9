package app.ids;

/**
 * These are non-final statics, so they are not compile-time constants and cannot be switch labels.
 */
public abstract class AttrIds {

    public static int attrPrimary = 2130771968;
    public static int attrSecondary = 2130771969;
    public static int attrTertiary = 2130771970;
    public static int attrQuaternary = 2130771973;
}
