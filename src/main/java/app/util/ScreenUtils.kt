package app.util

import android.content.Context
import android.util.DisplayMetrics

/**
 * Screen measurements.
 */
class ScreenUtils {
    companion object {
        /** The metrics of the display the context belongs to (size in pixels, density). */
        fun getDisplayMetrics(context: Context): DisplayMetrics = context.resources.displayMetrics
    }
}
