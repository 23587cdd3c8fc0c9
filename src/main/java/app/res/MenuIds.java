/*
 * Holds menu resource IDs in the 0x7F15 block as public static ints that are read by name. Nothing
 * is final, so a write to any field is seen by every later reader. For example, 2132083901 is
 * 0x7F1504BD, entry 1213, and 2132083019 packs entry 0x014B the same way.
 */
package app.res;

public abstract class MenuIds {
    public static int menu_7f1504bd = 2132083901;
    public static int menu_7f1504be = 2132083902;
    public static int menu_7f1504c1 = 2132083905;
    public static int menu_7f1504c5 = 2132083909;
    public static int menu_7f1504c6 = 2132083910;
    public static int menu_7f1504e9 = 2132083945;
    public static int menu_7f1504ea = 2132083946;
    public static int menu_7f1504eb = 2132083947;
    public static int menu_7f150501 = 2132083969;
    public static int menu_7f150509 = 2132083977;
    public static int menu_7f15050d = 2132083981;
    /**
     * Order restarts low here: entry 0x014B (331) follows 0x050D (1293). From this point the
     * fields climb again, so the list is made of two mostly ascending runs rather than one.
     */
    public static int menu_7f15014b = 2132083019;
    public static int menu_7f15018b = 2132083083;
    public static int menu_7f150202 = 2132083202;
    public static int menu_7f150231 = 2132083249;
    public static int menu_7f150262 = 2132083298;
    public static int menu_7f15026c = 2132083308;
    public static int menu_7f150291 = 2132083345;
    public static int menu_7f1502bf = 2132083391;
    public static int menu_7f150397 = 2132083607;
    public static int menu_7f1503d8 = 2132083672;
    public static int menu_7f1503da = 2132083674;
    public static int menu_7f1503db = 2132083675;
    public static int menu_7f1503dc = 2132083676;
    public static int menu_7f1503e0 = 2132083680;
    public static int menu_7f1503e1 = 2132083681;
    public static int menu_7f1503e2 = 2132083682;
    public static int menu_7f15046d = 2132083821;
    public static int menu_7f15046f = 2132083823;
    public static int menu_7f150472 = 2132083826;
    public static int menu_7f15049c = 2132083868;
    public static int menu_7f15049d = 2132083869;
    public static int menu_7f1504a5 = 2132083877;
    public static int menu_7f1504b1 = 2132083889;
    public static int menu_7f1504b7 = 2132083895;
    /**
     * Even the second run is not strictly sorted, because 0x04B3 comes after 0x04B7. A field's
     * position does not reliably give its ID order.
     */
    public static int menu_7f1504b3 = 2132083891;
    public static int menu_7f1504b8 = 2132083896;
}
