/*
 * Holds dimension resource IDs as public static ints for layout and animation code to read by
 * name. Most fields are literals in the 0x7F07 block; for example, 2131165856 is 0x7F0702A0, entry
 * 672. The last three fields instead copy IDs from the Material library's generated R.dimen class,
 * so their numbers come from that library rather than from a literal here. Nothing in the class is
 * final, so any caller may overwrite a field and every later reader sees the new value.
 */
package app.res;

/**
 * Abstract with only static members, so callers use DimenIds.field directly and never create an
 * instance.
 */
public abstract class DimenIds {
    public static int dimen_7f0702a0 = 2131165856;
    /**
     * From here the list interleaves two runs, one rising from 0x02A0 and one from 0x03B6, up to
     * the contiguous block further down. Source order therefore says nothing about ID order.
     */
    public static int dimen_7f0703b6 = 2131166134;
    public static int dimen_7f0702a1 = 2131165857;
    public static int dimen_7f0703b7 = 2131166135;
    public static int dimen_7f0702a4 = 2131165860;
    public static int dimen_7f0703b8 = 2131166136;
    public static int dimen_7f0702a7 = 2131165863;
    public static int dimen_7f0703b9 = 2131166137;
    public static int dimen_7f0702f0 = 2131165936;
    public static int dimen_7f0703bb = 2131166139;
    public static int dimen_7f0702f1 = 2131165937;
    public static int dimen_7f0703c8 = 2131166152;
    public static int dimen_7f0702f2 = 2131165938;
    public static int dimen_7f0703c9 = 2131166153;
    public static int dimen_7f0702f8 = 2131165944;
    public static int dimen_7f0703ca = 2131166154;
    public static int dimen_7f070300 = 2131165952;
    public static int dimen_7f0703cb = 2131166155;
    public static int dimen_7f070301 = 2131165953;
    public static int dimen_7f0703d0 = 2131166160;
    /**
     * Eight consecutive entries, 0x0302 through 0x0309 (2131165954 to 2131165961), sit together
     * with no gap, so each ID is exactly one more than the one before.
     */
    public static int dimen_7f070302 = 2131165954;
    public static int dimen_7f070303 = 2131165955;
    public static int dimen_7f070304 = 2131165956;
    public static int dimen_7f070305 = 2131165957;
    public static int dimen_7f070306 = 2131165958;
    public static int dimen_7f070307 = 2131165959;
    public static int dimen_7f070308 = 2131165960;
    public static int dimen_7f070309 = 2131165961;
    public static int dimen_7f07030d = 2131165965;
    public static int dimen_7f07030e = 2131165966;
    public static int dimen_7f070310 = 2131165968;
    public static int dimen_7f070311 = 2131165969;
    public static int dimen_7f070312 = 2131165970;
    public static int dimen_7f070313 = 2131165971;
    public static int dimen_7f070315 = 2131165973;
    public static int dimen_7f070316 = 2131165974;
    /**
     * The interleaving resumes with lower entries. 2131165350 is 0x7F0700A6, entry 166, the
     * smallest literal in this class, and it alternates with entries from 0x0318 upward.
     */
    public static int dimen_7f0700a6 = 2131165350;
    public static int dimen_7f070318 = 2131165976;
    public static int dimen_7f0700b5 = 2131165365;
    public static int dimen_7f07031d = 2131165981;
    public static int dimen_7f0700b9 = 2131165369;
    public static int dimen_7f07031e = 2131165982;
    public static int dimen_7f0700ba = 2131165370;
    public static int dimen_7f07033e = 2131166014;
    public static int dimen_7f0700bf = 2131165375;
    public static int dimen_7f07033f = 2131166015;
    public static int dimen_7f0700ce = 2131165390;
    public static int dimen_7f070341 = 2131166017;
    public static int dimen_7f0700cf = 2131165391;
    public static int dimen_7f070345 = 2131166021;
    public static int dimen_7f0700d2 = 2131165394;
    public static int dimen_7f070346 = 2131166022;
    public static int dimen_7f0700d4 = 2131165396;
    public static int dimen_7f070347 = 2131166023;
    public static int dimen_7f0700d5 = 2131165397;
    public static int dimen_7f070352 = 2131166034;
    public static int dimen_7f070170 = 2131165552;
    public static int dimen_7f070353 = 2131166035;
    public static int dimen_7f070171 = 2131165553;
    public static int dimen_7f070354 = 2131166036;
    public static int dimen_7f070172 = 2131165554;
    public static int dimen_7f070355 = 2131166037;
    public static int dimen_7f070173 = 2131165555;
    public static int dimen_7f070356 = 2131166038;
    public static int dimen_7f070174 = 2131165556;
    public static int dimen_7f070357 = 2131166039;
    public static int dimen_7f070175 = 2131165557;
    public static int dimen_7f07036d = 2131166061;
    public static int dimen_7f070176 = 2131165558;
    public static int dimen_7f07036f = 2131166063;
    public static int dimen_7f070179 = 2131165561;
    public static int dimen_7f070381 = 2131166081;
    public static int dimen_7f07017d = 2131165565;
    public static int dimen_7f07038c = 2131166092;
    public static int dimen_7f07017f = 2131165567;
    public static int dimen_7f0703a0 = 2131166112;
    public static int dimen_7f07018e = 2131165582;
    public static int dimen_7f0703a5 = 2131166117;
    public static int dimen_7f0701b1 = 2131165617;
    public static int dimen_7f0703ab = 2131166123;
    public static int dimen_7f0701b3 = 2131165619;
    public static int dimen_7f0703ae = 2131166126;
    public static int dimen_7f0701b5 = 2131165621;
    public static int dimen_7f0703b0 = 2131166128;
    public static int dimen_7f0701b6 = 2131165622;
    public static int dimen_7f0703b4 = 2131166132;
    public static int dimen_7f070211 = 2131165713;
    public static int dimen_7f0703b5 = 2131166133;
    /** The side panel's back-gesture scale distances (ScaleSlideAnimator): Material's side-container values. */
    public static int horizontalScaleStart = com.google.android.material.R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink;
    /**
     * Like the field above, this ID is read from Material's R.dimen instead of being stored as a
     * literal, so its number is whatever that library's R class assigns. Changing it here means
     * pointing at a different Material resource, not editing a number.
     */
    public static int horizontalScaleEnd = com.google.android.material.R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow;
    /**
     * Also taken from Material's R.dimen. It is the only one of the three without a shrink or grow
     * counterpart, so a single ID is read where the horizontal distance needs two.
     */
    public static int verticalScale = com.google.android.material.R.dimen.m3_back_progress_side_container_max_scale_y_distance;
}
