/*
 * Holds text resource IDs in the 0x7F14 block as public static, non-final ints that are read by
 * name. For example, 2132018192 is 0x7F140410, entry 1040. The list opens with a nearly unbroken
 * run from 0x0410 to 0x0428, then restarts from a much lower entry and climbs back up.
 */
package app.res;

public abstract class TextIds {
    /**
     * Entries 0x0410 to 0x0419 are ten consecutive IDs, 2132018192 through 2132018201, each one
     * greater than the last.
     */
    public static int text_7f140410 = 2132018192;
    public static int text_7f140411 = 2132018193;
    public static int text_7f140412 = 2132018194;
    public static int text_7f140413 = 2132018195;
    public static int text_7f140414 = 2132018196;
    public static int text_7f140415 = 2132018197;
    public static int text_7f140416 = 2132018198;
    public static int text_7f140417 = 2132018199;
    public static int text_7f140418 = 2132018200;
    public static int text_7f140419 = 2132018201;
    public static int text_7f14041b = 2132018203;
    public static int text_7f14041d = 2132018205;
    public static int text_7f140421 = 2132018209;
    public static int text_7f140422 = 2132018210;
    public static int text_7f140423 = 2132018211;
    public static int text_7f140424 = 2132018212;
    public static int text_7f140425 = 2132018213;
    public static int text_7f140426 = 2132018214;
    public static int text_7f140427 = 2132018215;
    public static int text_7f140428 = 2132018216;
    public static int text_7f140451 = 2132018257;
    public static int text_7f1404c2 = 2132018370;
    /**
     * Order restarts here: 2132017230 is entry 0x004E (78), the lowest in the class. From here the
     * fields ascend to 0x040F, which is just below the opening run's 0x0410, so the two runs meet
     * without overlapping.
     */
    public static int text_7f14004e = 2132017230;
    public static int text_7f1400ac = 2132017324;
    public static int text_7f1400ad = 2132017325;
    public static int text_7f1400ae = 2132017326;
    public static int text_7f1400b9 = 2132017337;
    public static int text_7f1401f7 = 2132017655;
    public static int text_7f140239 = 2132017721;
    public static int text_7f1402c2 = 2132017858;
    public static int text_7f1402f0 = 2132017904;
    public static int text_7f1403b0 = 2132018096;
    public static int text_7f1403b1 = 2132018097;
    public static int text_7f1403b2 = 2132018098;
    public static int text_7f1403f5 = 2132018165;
    public static int text_7f1403fe = 2132018174;
    public static int text_7f1403ff = 2132018175;
    public static int text_7f140400 = 2132018176;
    public static int text_7f140401 = 2132018177;
    public static int text_7f140402 = 2132018178;
    public static int text_7f140403 = 2132018179;
    public static int text_7f140406 = 2132018182;
    public static int text_7f140407 = 2132018183;
    public static int text_7f140408 = 2132018184;
    public static int text_7f14040b = 2132018187;
    public static int text_7f14040d = 2132018189;
    public static int text_7f14040e = 2132018190;
    public static int text_7f14040f = 2132018191;
}
