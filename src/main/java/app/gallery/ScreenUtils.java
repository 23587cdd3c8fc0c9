/*
 * Gives the smaller and the larger of the system display's pixel width and height, so both results
 * stay the same when a rotation swaps the two.
 */
package app.gallery;

import android.content.res.Resources;

public final class ScreenUtils {

    public static final ScreenUtils INSTANCE = new ScreenUtils();

    public final int getShorterSide() {
        return Math.min(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    public final int getLongerSide() {
        return Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
    }
}
