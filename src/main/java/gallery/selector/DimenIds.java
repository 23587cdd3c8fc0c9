/*
 * Two dimension resource ids, kept in non-final static int fields that can be reassigned.
 */
package gallery.selector;

public abstract class DimenIds {
    public static int dimenA = 2131166204;
    public static int dimenB = 2131166205;
}
