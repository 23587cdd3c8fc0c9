package fenvaro.gallery.selector.ui.detail

/**
 * The chrome of the selector's preview screen (toolbar, video controls, system bars). The view
 * model's state is always a [ToolbarState]: shown, hidden (a locked hide stays through drags) or
 * not set yet. A tap on a video page sets it through the two system bar states.
 */
sealed class BeautyController {
    /** A tap while the chrome shows: the chrome hides. */
    class SystemBarsHidden(val hidden: Boolean) : ToolbarState.Hide(false)

    /** A tap while the chrome is hidden: the chrome shows. */
    class SystemBarsVisible(val visible: Boolean) : ToolbarState.Show()

    companion object {
        val Idle = ToolbarState.Idle
    }
}

sealed class ToolbarState : BeautyController() {
    object Idle : ToolbarState()
    open class Show : ToolbarState()
    open class Hide(val locked: Boolean) : ToolbarState()
}
