/*
 * Two dimension ids as fixed literals in non-final static fields, three apart.
 */
package ui;

public abstract class DimenIds {
    public static int dimenA = 2131166189;

    public static int dimenB = 2131166192;
}
