/*
 * Holds mutable static ints: five literal values and two raw-resource values, tickSound and
 * finishSound, copied from hd.filter.camera.R.
 */
package app.checksum;

public abstract class ArrayIds {
    public static int arrayA = 2131951616;
    public static int arrayB = 2131951617;
    public static int arrayC = 2131951620;
    public static int arrayD = 2131951623;
    public static int arrayE = 2131951624;
    public static int tickSound = hd.filter.camera.R.raw.count_down_tick_camera;
    public static int finishSound = hd.filter.camera.R.raw.count_down_finish_camera;
}
