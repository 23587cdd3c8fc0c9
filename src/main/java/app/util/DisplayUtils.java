package app.util;

import android.content.Context;
import android.view.View;

/**
 * Layout facts about the current display.
 */
public abstract class DisplayUtils {
    /** True when the context's configuration lays text out right to left. */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
