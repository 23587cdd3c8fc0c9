package fenvaro.gallery.selector.ui.detail

/** The system bar state of the selector's preview screen. */
sealed class BeautyController {
    object Idle : BeautyController()
    data class SystemBarsVisible(val visible: Boolean) : BeautyController()
    data class SystemBarsHidden(val hidden: Boolean) : BeautyController()
}
