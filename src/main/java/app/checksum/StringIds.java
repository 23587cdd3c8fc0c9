/*
 * Holds mutable static ints: lettered fields with literal values, plus one final field that copies
 * an R.drawable entry. The literals are declared in pairs, each letter followed by its 0 variant,
 * but their values come from separate consecutive runs. Declaration order therefore does not match
 * numeric order, and the runs fit end to end into one range. None is final, so any code may
 * reassign them.
 */
package app.checksum;

public abstract class StringIds {
    /**
     * stringA to stringZ run consecutively from 2131755207 to 2131755232; stringA is one above
     * stringLowerZ at 2131755206.
     */
    public static int stringA = 2131755207;
    /**
     * stringA0 to stringK0 run from 2131755259 to 2131755269, right after stringLowerZ0 at
     * 2131755258, while stringL0 jumps to 2131755358.
     */
    public static int stringA0 = 2131755259;
    public static int stringB = 2131755208;
    public static int stringB0 = 2131755260;
    public static int stringC = 2131755209;
    public static int stringC0 = 2131755261;
    public static int stringD = 2131755210;
    public static int stringD0 = 2131755262;
    public static int stringE = 2131755211;
    public static int stringE0 = 2131755263;
    public static int stringF = 2131755212;
    public static int stringF0 = 2131755264;
    public static int stringG = 2131755213;
    public static int stringG0 = 2131755265;
    public static int stringH = 2131755214;
    public static int stringH0 = 2131755266;
    public static int stringI = 2131755215;
    public static int stringI0 = 2131755267;
    public static int stringJ = 2131755216;
    public static int stringJ0 = 2131755268;
    public static int stringK = 2131755217;
    public static int stringK0 = 2131755269;
    public static int stringL = 2131755218;
    public static int stringL0 = 2131755358;
    public static int stringM = 2131755219;
    /**
     * stringM to stringZ have no 0 partner, so the pairing ends at L.
     */
    public static int stringN = 2131755220;
    public static int stringO = 2131755221;
    public static int stringP = 2131755222;
    public static int stringQ = 2131755223;
    public static int stringR = 2131755224;
    public static int stringS = 2131755225;
    public static int stringT = 2131755226;
    public static int stringU = 2131755227;
    public static int stringV = 2131755228;
    public static int stringW = 2131755229;
    public static int stringX = 2131755230;
    public static int stringY = 2131755231;
    public static int stringZ = 2131755232;
    /**
     * stringLowerA to stringLowerZ rise in letter order with gaps, from 2131755012 to 2131755206;
     * stringLowerI to stringLowerR are consecutive, 2131755045 to 2131755054.
     */
    public static int stringLowerA = 2131755012;
    /**
     * stringLowerA0 to stringLowerZ0 run consecutively from 2131755233 to 2131755258, filling the
     * space between stringZ and stringA0.
     */
    public static int stringLowerA0 = 2131755233;
    public static int stringLowerB = 2131755013;
    public static int stringLowerB0 = 2131755234;
    public static int stringLowerC = 2131755018;
    public static int stringLowerC0 = 2131755235;
    public static int stringLowerD = 2131755031;
    public static int stringLowerD0 = 2131755236;
    public static int stringLowerE = 2131755034;
    public static int stringLowerE0 = 2131755237;
    public static int stringLowerF = 2131755037;
    public static int stringLowerF0 = 2131755238;
    public static int stringLowerG = 2131755040;
    public static int stringLowerG0 = 2131755239;
    public static int stringLowerH = 2131755043;
    public static int stringLowerH0 = 2131755240;
    public static int stringLowerI = 2131755045;
    public static int stringLowerI0 = 2131755241;
    public static int stringLowerJ = 2131755046;
    public static int stringLowerJ0 = 2131755242;
    public static int stringLowerK = 2131755047;
    public static int stringLowerK0 = 2131755243;
    public static int stringLowerL = 2131755048;
    public static int stringLowerL0 = 2131755244;
    public static int stringLowerM = 2131755049;
    public static int stringLowerM0 = 2131755245;
    public static int stringLowerN = 2131755050;
    public static int stringLowerN0 = 2131755246;
    public static int stringLowerO = 2131755051;
    public static int stringLowerO0 = 2131755247;
    public static int stringLowerP = 2131755052;
    public static int stringLowerP0 = 2131755248;
    public static int stringLowerQ = 2131755053;
    public static int stringLowerQ0 = 2131755249;
    public static int stringLowerR = 2131755054;
    public static int stringLowerR0 = 2131755250;
    public static int stringLowerS = 2131755073;
    public static int stringLowerS0 = 2131755251;
    public static int stringLowerT = 2131755081;
    public static int stringLowerT0 = 2131755252;
    public static int stringLowerU = 2131755107;
    public static int stringLowerU0 = 2131755253;
    public static int stringLowerV = 2131755108;
    public static int stringLowerV0 = 2131755254;
    public static int stringLowerW = 2131755109;
    public static int stringLowerW0 = 2131755255;
    public static int stringLowerX = 2131755111;
    public static int stringLowerX0 = 2131755256;
    public static int stringLowerY = 2131755112;
    public static int stringLowerY0 = 2131755257;
    public static int stringLowerZ = 2131755206;
    public static int stringLowerZ0 = 2131755258;
    /**
     * The only R-based field in this class; it copies an R.drawable entry rather than a string,
     * and like the rest it is not final, so readers see any reassignment.
     */
    public static int previewPlaceholder = hd.filter.camera.R.drawable.preview_placeholder;
}
