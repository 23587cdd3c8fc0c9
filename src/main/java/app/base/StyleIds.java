/*
 * Eight public, non-final static int identifiers, consecutive in value from styleSlotA to
 * styleSlotH; any code may read or reassign them.
 */
package app.base;

public abstract class StyleIds {

    public static int styleSlotA = 0x7f1402ae;

    public static int styleSlotB = 0x7f1402af;

    public static int styleSlotC = 0x7f1402b0;

    public static int styleSlotD = 0x7f1402b1;

    public static int styleSlotE = 0x7f1402b2;

    public static int styleSlotF = 0x7f1402b3;

    public static int styleSlotG = 0x7f1402b4;

    public static int styleSlotH = 0x7f1402b5;
}
