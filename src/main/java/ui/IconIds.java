/*
 * A single icon id, a fixed literal in a non-final static field.
 */
package ui;

public abstract class IconIds {
    public static int iconA = 2131231595;
}
