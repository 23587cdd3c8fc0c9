/*
 * Public, non-final static int resource identifiers; any code may reassign one, and later readers
 * see the new value. Every field except billingPage holds a literal, while billingPage is copied
 * from hd.filter.camera.R.mipmap when this class initializes.
 */
package app.base;

public abstract class StringIds {

    /**
     * Because these fields are not final, they are not compile-time constants, so each read takes
     * the current value at run time.
     */
    public static int stringSlotA = 0x7f100000;

    /** The VIP paywall's background (portrait). */
    public static int billingPage = hd.filter.camera.R.mipmap.vip_billing_page;

    public static int stringSlotB = 0x7f100001;

    public static int stringSlotC = 0x7f100002;

    public static int stringSlotD = 0x7f100003;

    public static int stringSlotE = 0x7f100142;

    public static int stringSlotF = 0x7f100152;

    public static int stringSlotG = 0x7f100153;

    public static int stringSlotH = 0x7f100154;

    public static int stringSlotI = 0x7f100155;

    public static int stringSlotJ = 0x7f100156;

    public static int stringSlotK = 0x7f100157;

    public static int stringSlotL = 0x7f100158;

    public static int stringSlotM = 0x7f100159;

    public static int stringSlotN = 0x7f10015a;

    public static int stringSlotO = 0x7f10015b;

    public static int stringSlotP = 0x7f10015c;

    public static int stringSlotQ = 0x7f10015d;
}
