package gallery.ui

/**
 * Flags of the detail screen's menus: the newer menu layout, whether the toolbar menu shows, and
 * the marks left for the library when the detail screen hands over to it.
 */
object DetailMenuConfig {
    @JvmStatic
    var isNewMenu = true

    @JvmStatic
    var isMenuEnabled = true

    @JvmStatic
    var isRefreshRequired = false

    @JvmStatic
    var isResultPending = false
}
