/*
 * Holds view ID resources in the 0x7F0A block as public static, non-final ints that code reads by
 * name. For example, 2131362891 is 0x7F0A044B, entry 1099. Source order has three stretches: an
 * ascending run from 0x044B to 0x04B0, then a section that alternates lower and higher entries,
 * then a closing run that rises on its own. Because any field can be reassigned, a changed ID is
 * seen by every reader in the process.
 */
package app.res;

public abstract class ViewIds {
    public static int view_7f0a044b = 2131362891;
    public static int view_7f0a044c = 2131362892;
    public static int view_7f0a044d = 2131362893;
    public static int view_7f0a0450 = 2131362896;
    public static int view_7f0a0451 = 2131362897;
    public static int view_7f0a0452 = 2131362898;
    public static int view_7f0a0453 = 2131362899;
    public static int view_7f0a0457 = 2131362903;
    public static int view_7f0a0459 = 2131362905;
    public static int view_7f0a045a = 2131362906;
    public static int view_7f0a045b = 2131362907;
    public static int view_7f0a045c = 2131362908;
    public static int view_7f0a045d = 2131362909;
    public static int view_7f0a04a4 = 2131362980;
    public static int view_7f0a04a5 = 2131362981;
    public static int view_7f0a04a6 = 2131362982;
    public static int view_7f0a04a7 = 2131362983;
    public static int view_7f0a04a8 = 2131362984;
    public static int view_7f0a04a9 = 2131362985;
    public static int view_7f0a04aa = 2131362986;
    public static int view_7f0a04ab = 2131362987;
    public static int view_7f0a04ac = 2131362988;
    public static int view_7f0a04ad = 2131362989;
    public static int view_7f0a04ae = 2131362990;
    public static int view_7f0a04af = 2131362991;
    public static int view_7f0a04b0 = 2131362992;
    /**
     * Interleaving starts here. 2131362170 is entry 0x017A (378), the lowest in the class, and the
     * next field jumps back up to 0x04B1, continuing the run above.
     */
    public static int view_7f0a017a = 2131362170;
    public static int view_7f0a04b1 = 2131362993;
    public static int view_7f0a01bb = 2131362235;
    public static int view_7f0a054c = 2131363148;
    public static int view_7f0a01bf = 2131362239;
    public static int view_7f0a05a0 = 2131363232;
    public static int view_7f0a01ee = 2131362286;
    public static int view_7f0a05ec = 2131363308;
    public static int view_7f0a01fa = 2131362298;
    public static int view_7f0a05ed = 2131363309;
    public static int view_7f0a0219 = 2131362329;
    /**
     * The high side climbs from 0x0677 to 0x0678, then from 0x067A to 0x067F, skipping 0x0679.
     * Meanwhile the low side between them moves up from 0x021B.
     */
    public static int view_7f0a0677 = 2131363447;
    public static int view_7f0a021b = 2131362331;
    public static int view_7f0a0678 = 2131363448;
    public static int view_7f0a021c = 2131362332;
    public static int view_7f0a067a = 2131363450;
    public static int view_7f0a031f = 2131362591;
    public static int view_7f0a067b = 2131363451;
    public static int view_7f0a0367 = 2131362663;
    public static int view_7f0a067c = 2131363452;
    public static int view_7f0a0401 = 2131362817;
    public static int view_7f0a067d = 2131363453;
    public static int view_7f0a0402 = 2131362818;
    public static int view_7f0a067e = 2131363454;
    public static int view_7f0a0403 = 2131362819;
    public static int view_7f0a067f = 2131363455;
    public static int view_7f0a0406 = 2131362822;
    public static int view_7f0a06b1 = 2131363505;
    public static int view_7f0a0408 = 2131362824;
    public static int view_7f0a06f3 = 2131363571;
    public static int view_7f0a0409 = 2131362825;
    public static int view_7f0a070d = 2131363597;
    /**
     * After 0x070D the high side ends. From 0x040B the fields ascend alone to 0x044A (2131362890),
     * one entry below the class's first field, 2131362891.
     */
    public static int view_7f0a040b = 2131362827;
    public static int view_7f0a0413 = 2131362835;
    public static int view_7f0a041f = 2131362847;
    public static int view_7f0a0421 = 2131362849;
    public static int view_7f0a0422 = 2131362850;
    public static int view_7f0a0423 = 2131362851;
    public static int view_7f0a0424 = 2131362852;
    public static int view_7f0a0448 = 2131362888;
    public static int view_7f0a0449 = 2131362889;
    public static int view_7f0a044a = 2131362890;
}
