/*
 * Holds mutable static ints: the lettered fields carry literal values and the last two copy
 * entries from hd.filter.camera.R.drawable. Most literals form consecutive runs, and the lowercase
 * runs sit just below the uppercase ones, so the two series interlock into one ordered range with
 * a few gaps. Being non-final, the fields are not constant expressions and any code may reassign
 * them.
 */
package app.checksum;

public abstract class DrawableIds {
    /**
     * drawableA to drawableO run consecutively from 2131231386 to 2131231400, one above
     * drawableLowerZ at 2131231385.
     */
    public static int drawableA = 2131231386;
    public static int drawableB = 2131231387;
    public static int drawableC = 2131231388;
    public static int drawableD = 2131231389;
    public static int drawableE = 2131231390;
    public static int drawableF = 2131231391;
    public static int drawableG = 2131231392;
    public static int drawableH = 2131231393;
    public static int drawableI = 2131231394;
    public static int drawableJ = 2131231395;
    public static int drawableK = 2131231396;
    public static int drawableL = 2131231397;
    public static int drawableM = 2131231398;
    public static int drawableN = 2131231399;
    public static int drawableO = 2131231400;
    /**
     * drawableP to drawableW form a second run, 2131231427 to 2131231434; drawableX, drawableY and
     * drawableZ then skip ahead.
     */
    public static int drawableP = 2131231427;
    public static int drawableQ = 2131231428;
    public static int drawableR = 2131231429;
    public static int drawableS = 2131231430;
    public static int drawableT = 2131231431;
    public static int drawableU = 2131231432;
    public static int drawableV = 2131231433;
    public static int drawableW = 2131231434;
    public static int drawableX = 2131231591;
    public static int drawableY = 2131231592;
    public static int drawableZ = 2131231755;
    public static int drawableLowerA = 2131230893;
    /**
     * drawableLowerA0 is 2131231756, one above drawableZ, while drawableLowerA lies far lower at
     * 2131230893.
     */
    public static int drawableLowerA0 = 2131231756;
    /**
     * drawableLowerB to drawableLowerL run from 2131231169 to 2131231179, M to O from 2131231330
     * to 2131231332, and P to Z from 2131231375 to 2131231385.
     */
    public static int drawableLowerB = 2131231169;
    public static int drawableLowerC = 2131231170;
    public static int drawableLowerD = 2131231171;
    public static int drawableLowerE = 2131231172;
    public static int drawableLowerF = 2131231173;
    public static int drawableLowerG = 2131231174;
    public static int drawableLowerH = 2131231175;
    public static int drawableLowerI = 2131231176;
    public static int drawableLowerJ = 2131231177;
    public static int drawableLowerK = 2131231178;
    public static int drawableLowerL = 2131231179;
    public static int drawableLowerM = 2131231330;
    public static int drawableLowerN = 2131231331;
    public static int drawableLowerO = 2131231332;
    public static int drawableLowerP = 2131231375;
    public static int drawableLowerQ = 2131231376;
    public static int drawableLowerR = 2131231377;
    public static int drawableLowerS = 2131231378;
    public static int drawableLowerT = 2131231379;
    public static int drawableLowerU = 2131231380;
    public static int drawableLowerV = 2131231381;
    public static int drawableLowerW = 2131231382;
    public static int drawableLowerX = 2131231383;
    public static int drawableLowerY = 2131231384;
    public static int drawableLowerZ = 2131231385;
    /**
     * Only these two fields follow R, mapping the preview_playing and preview_paused entries.
     */
    public static int playingIcon = hd.filter.camera.R.drawable.preview_playing_camera;
    public static int pausedIcon = hd.filter.camera.R.drawable.preview_paused_camera;
}
