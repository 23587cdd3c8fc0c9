package library

import app.util2.ThemeHelper
import gallery.ui.BaseGalleryActivity

/**
 * Base of the library screens: the storage permission check of BaseGalleryActivity, then the
 * media location permission (the places of the photos), and the status bar style of the theme.
 */
abstract class BaseLibsActivity : BaseGalleryActivity() {

    /** Light status bar (dark icons) in the light theme. */
    val isLightStatusBar: Boolean
        get() = !ThemeHelper.getInstance(this).isDarkMode

    /** Checks the storage permission (loading the media when held) and then asks for locations. */
    fun initLibsBase() {
        if (checkStoragePermission()) {
            requestLocationPermission()
        }
    }

    /** Asks for the permissions to read the places of the media; the library screen adds them. */
    open fun requestLocationPermission() {
    }
}
