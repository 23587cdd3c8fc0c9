/*
 * Converts dp to pixels and reports screen sizes. The no-argument getters read the system
 * resources' metrics; dpToPx and the context overload of getScreenHeight read the given context's
 * metrics. getContentHeight subtracts the platform's status-bar dimension from the system screen
 * height.
 */
package app.util2

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** Screen sizes and dp conversion. */
object DimensionUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** The screen height less the status bar. */
    @JvmStatic
    fun getContentHeight(): Int {
        val res = Resources.getSystem()
        // getIdentifier returns 0 when the dimension is absent, so the status bar then counts as
        // zero height.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return getScreenHeight() - if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
