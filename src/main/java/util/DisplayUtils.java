package util;

import android.content.Context;

/**
 * Size and gesture geometry helpers.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** A file size as the clean-up screens show it, e.g. "1.50 MB" (CleanItem.formatFileSize). */
    public static String formatFileSize(long size) {
        app.gallery.model.CleanItem item = new app.gallery.model.CleanItem(0, 0, 0, size, new java.util.ArrayList(), "", "MB");
        item.formatFileSize();
        return item.fileSizeStr + " " + item.unit;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Signed angle in degrees turned from the anchor to the touch point around the center; a
     * quarter turn clockwise on screen gives 90.
     */
    public static float getAngle(float centerX, float centerY, float anchorX, float anchorY, float touchX, float touchY) {
        double from = Math.atan2(anchorY - centerY, anchorX - centerX);
        double to = Math.atan2(touchY - centerY, touchX - centerX);
        return (float) Math.IEEEremainder(Math.toDegrees(to - from), 360.0);
    }

    /**
     * How much farther from the center the touch is than the anchor, relative to the anchor's
     * distance: 0.02 when the finger moved out by 2 %.
     */
    public static float getDistanceChange(float centerX, float centerY, float anchorX, float anchorY, float touchX, float touchY) {
        double anchor = Math.hypot(anchorX - centerX, anchorY - centerY);
        if (anchor == 0.0) {
            return 0.0f;
        }
        double touch = Math.hypot(touchX - centerX, touchY - centerY);
        return (float) ((touch - anchor) / anchor);
    }
}
