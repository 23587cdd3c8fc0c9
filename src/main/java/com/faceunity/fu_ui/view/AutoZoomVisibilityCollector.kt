/*
 * On each emitted Long, whose value is ignored, re-enables zoom and focus, shows the auto-zoom
 * button, then hides the panel.
 */
package com.faceunity.fu_ui.view

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class AutoZoomVisibilityCollector(private val fragment: CameraFragment) :
    FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        with(fragment.binding) {
            cameraZoomAndFocusView.enableZoomAndFocus = true
            cameraAutoZoomBtn.visibility = View.VISIBLE
        }
        fragment.hidePanel()
    }
}
