/*
 * A single menu id, a fixed literal in a non-final static field.
 */
package ui;

public abstract class MenuIds {
    public static int menuA = 2131558801;
}
