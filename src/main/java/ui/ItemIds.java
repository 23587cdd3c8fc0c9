/*
 * A single item id, a fixed literal in a non-final static field.
 */
package ui;

public abstract class ItemIds {
    public static int itemA = 2131363097;
}
