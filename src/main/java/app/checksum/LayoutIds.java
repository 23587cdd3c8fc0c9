/*
 * One fixed literal, one value copied from hd.filter.camera.R.layout.
 */
package app.checksum;

public abstract class LayoutIds {
    public static int layoutMain = 2130969095;
    public static int activityTerms = hd.filter.camera.R.layout.activity_terms;
}
