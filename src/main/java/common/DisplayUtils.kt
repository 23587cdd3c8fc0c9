/*
 * Static helpers over a Context. They fetch colours and drawables by resource id through
 * ContextCompat, resolve theme attributes to colours or drawables, and read the status bar height
 * and layout direction. formatSize turns byte counts into text.
 */
package common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import java.util.Locale

/** Colours, drawables and sizes read from resources and the theme. */
object DisplayUtils {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic
    fun resolveColor(context: Context, colorRes: Int): Int = getColor(context, colorRes)

    @JvmStatic
    fun getDrawable(context: Context, drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)

    /** A colour the current theme sets for [attr]. */
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // A non-zero resourceId means the attribute points at a colour resource; a colour written
        // directly in the theme arrives in value.data.
        return if (value.resourceId != 0) getColor(context, value.resourceId) else value.data
    }

    /** A drawable the current theme sets for [attr]. */
    @JvmStatic
    fun getAttrDrawable(context: Context, attr: Int): Drawable? {
        val value = TypedValue()
        // An attribute the theme does not resolve gives null.
        return if (context.theme.resolveAttribute(attr, value, true)) getDrawable(context, value.resourceId) else null
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // 0 when the platform defines no such dimension.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun isRtl(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** A byte count as text: "512 B", "1.5 KB", "2.3 MB", "1.1 GB". */
    @JvmStatic
    fun formatSize(size: Long): String {
        if (size < 1024) return "$size B"
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = size / 1024.0
        var unit = 0
        // Divides by 1024 until the value is below 1024 or reaches TB. For example, 1,610,612,736
        // bytes gives 1,572,864 KB, then 1536 MB, then 1.5 GB; anything past that stays in TB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Uses the default locale, so some locales show a comma, as in "1,5 GB".
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit])
    }
}
