package util

import android.app.Activity
import android.content.res.Resources

object ScreenUtils {

    /**
     * The status bar height in pixels: the window's inset when the activity has one, otherwise the
     * system dimension; 0 without an activity.
     */
    fun getStatusBarHeight(activity: Activity?): Int {
        activity ?: return 0
        val insets = activity.window?.decorView?.rootWindowInsets
        if (insets != null) {
            return insets.getInsets(android.view.WindowInsets.Type.statusBars()).top
        }
        val id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        return if (id != 0) Resources.getSystem().getDimensionPixelSize(id) else 0
    }

    /**
     * The navigation bar height in pixels, from the window's insets; 0 without an activity or
     * before the window has insets.
     */
    fun getNavigationBarHeight(activity: Activity?): Int {
        val insets = activity?.window?.decorView?.rootWindowInsets ?: return 0
        return insets.getInsets(android.view.WindowInsets.Type.navigationBars()).bottom
    }
}
