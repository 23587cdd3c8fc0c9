/*
 * Two attribute resource ids, kept in non-final static int fields that can be reassigned.
 */
package gallery.selector;

public abstract class AttrIds {
    public static int attrA = 2130771982;
    public static int attrB = 2130771983;
}
