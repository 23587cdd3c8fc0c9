package app.display

import android.app.Activity

object ScreenUtils {

    /** The status bar's height in pixels; 0 without an activity. */
    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        if (activity == null) return 0
        val resources = activity.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
