/*
 * Holds one boolean resource ID, 2131886082, which is 0x7F120002, entry 2.
 */
package app.res;

public abstract class BoolIds {
    public static int bool_7f120002 = 2131886082;
}
