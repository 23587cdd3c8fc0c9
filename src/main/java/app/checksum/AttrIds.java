package app.checksum;

/**
 * The field is not final, so it is not a compile-time constant and can be reassigned at runtime.
 */
public abstract class AttrIds {
    public static int attrFaceUnity = 2130772008;
}
