package base

import android.content.Context
import com.faceunity.fu_ui.view.PreviewMenuScaffold
import com.faceunity.fu_ui.view.PreviewScaffold

/**
 * Lays out the camera screen for a preview ratio: 0 full screen, 1 is 3:4, 2 is 1:1 and 3 is
 * 9:16. Heights are in pixels for the current display, which is taken as portrait.
 */
class PreviewLayoutHelper(private val context: Context) {

    fun getScaffold(previewRatio: Int): PreviewScaffold {
        val metrics = context.resources.displayMetrics
        val width = minOf(metrics.widthPixels, metrics.heightPixels)
        val height = maxOf(metrics.widthPixels, metrics.heightPixels)
        val density = metrics.density
        val toolbar = (TOOLBAR_DP * density).toInt()
        val shutterArea = (SHUTTER_AREA_DP * density).toInt()
        val bottomBar = (BOTTOM_BAR_DP * density).toInt()
        val menu = (MENU_DP * density).toInt()
        val menuTabs = (MENU_TABS_DP * density).toInt()

        val threeFour = width * 4 / 3
        val (previewHeight, topMargin) = when (previewRatio) {
            0 -> height to 0
            // The square sits in the middle of the 3:4 frame.
            2 -> width to toolbar + (threeFour - width) / 2
            3 -> minOf(width * 16 / 9, height) to 0
            else -> threeFour to toolbar
        }
        val previewBottom = topMargin + previewHeight
        val controlsTop = height - shutterArea - bottomBar
        // The blank between the preview and the controls; negative when the preview runs under them.
        val bottomBlank = controlsTop - previewBottom
        val underShutter = previewBottom > controlsTop
        val underBottomBar = previewBottom > height - bottomBar
        // Panels grow by the room below the preview that their own height leaves.
        val menuExtra = maxOf(height - previewBottom - menu, 0)
        return PreviewScaffold(
            previewWidth = width,
            previewHeight = previewHeight,
            topMargin = topMargin,
            newToolbarHeight = toolbar,
            previewViewportBottomBlank = maxOf(bottomBlank, 0),
            newBottomCenterHeight = shutterArea,
            newBottomBottomHeight = bottomBar,
            bottomBottomPadding = 0,
            isStatusBarTranslucent = topMargin == 0,
            isToolbarTranslucent = topMargin < toolbar,
            isBottomCenterTranslucent = underShutter,
            isBottomBottomTranslucent = underBottomBar,
            isNaviBarTranslucent = underBottomBar,
            menuScaffold = PreviewMenuScaffold(
                rawMenuHeight = menu,
                newMenuHeight = menu,
                newMenuHeightWithoutTab = menu - menuTabs,
                newMenuPaddingBottom = menuExtra,
                isMenuTopTranslucent = underShutter,
                isMenuContentTranslucent = underBottomBar,
            ),
        )
    }

    companion object {
        private const val TOOLBAR_DP = 56
        private const val SHUTTER_AREA_DP = 120
        private const val BOTTOM_BAR_DP = 56
        private const val MENU_DP = 260
        private const val MENU_TABS_DP = 44
    }
}
