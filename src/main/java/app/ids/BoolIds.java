/*
 * Holds one non-final static int literal, so any code can reassign it.
 */
package app.ids;

public abstract class BoolIds {

    public static int boolA = 2131099680;
}
