/*
 * Eleven public, non-final static int identifiers; viewSlotA through viewSlotF are consecutive and
 * the rest are spaced apart. Because they are not final, each is read at run time and can be
 * reassigned by any code.
 */
package app.base;

public abstract class ViewIds {

    public static int viewSlotA = 0x7f0a033c;

    public static int viewSlotB = 0x7f0a033d;

    public static int viewSlotC = 0x7f0a033e;

    public static int viewSlotD = 0x7f0a033f;

    public static int viewSlotE = 0x7f0a0340;

    public static int viewSlotF = 0x7f0a0341;

    public static int viewSlotG = 0x7f0a0383;

    public static int viewSlotH = 0x7f0a038d;

    public static int viewSlotI = 0x7f0a03e5;

    public static int viewSlotJ = 0x7f0a0467;

    public static int viewSlotK = 0x7f0a04ec;
}
