/*
 * Two attribute ids held as fixed literals in non-final static fields, adjacent in value.
 */
package resources2;

public abstract class AttrIds {
    public static int attrFirst = 2130771980;

    public static int attrSecond = 2130771981;
}
