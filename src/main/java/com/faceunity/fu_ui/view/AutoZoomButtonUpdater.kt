/*
 * Clears the auto-zoom button's selected state, then sets its visibility from the open panel and
 * the current zoom ratio.
 */
package com.faceunity.fu_ui.view

import android.view.View
import panel.PanelType
import zoom.ZoomState

internal fun updateAutoZoomButton(fragment: CameraFragment, zoomState: ZoomState) {
    fragment.binding.cameraAutoZoomBtn.isSelected = false
    val button = fragment.binding.cameraAutoZoomBtn
    // For example, with no panel open a ratio of 1.5 shows the button, while a ratio of exactly 1
    // or any open panel hides it.
    button.visibility = if (fragment.currentPanel == PanelType.None && zoomState.zoomRatio() > 1f) View.VISIBLE else View.GONE
}
