/*
 * Three public, non-final static int resource identifiers that any code can reassign.
 */
package app.base;

public abstract class LayoutIds {

    public static int layoutSlotA = 0x7f0d0037;

    public static int layoutSlotB = 0x7f0d00aa;

    public static int layoutSlotC = 0x7f0d0119;
}
