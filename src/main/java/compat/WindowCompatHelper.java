package compat;

import android.view.WindowManager;

/**
 * Window attribute helpers for API 28 and up.
 */
public final class WindowCompatHelper {
    private WindowCompatHelper() {
    }

    /** Lets the window extend into a display cutout on the short edges. */
    public static void applyCutoutMode(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
