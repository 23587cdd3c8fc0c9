/*
 * Reacts to each window insets update by padding the sheet container for the system bars and
 * passing the screen size and bar heights to the preview layout helper. It then reapplies the
 * current preview ratio to the new layout.
 */
package com.faceunity.fu_ui.view

import kotlinx.coroutines.flow.FlowCollector
import beauty.viewmodel.SystemBarViewModel

internal class InsetsCollector(
    private val fragment: CameraFragment,
) : FlowCollector<SystemBarViewModel.WindowInsetsInfo> {
    override suspend fun emit(value: SystemBarViewModel.WindowInsetsInfo) {
        fragment.binding.sheetContainer.setPadding(0, value.statusBarHeight, 0, value.navigationBarHeight)
        fragment.previewLayoutHelper.updateLayout(
            value.screenWidth,
            value.screenHeight,
            value.statusBarHeight,
            value.navigationBarHeight
        )
        // Takes the first element of the current ratio state and applies it again so the preview
        // matches the updated layout values.
        val ratio = fragment.bottomBarViewModel.ratioState.value.first
        fragment.applyPreviewRatio(ratio, false)
        // In camera mode 2 the bottom panel is also set inactive after the layout update.
        if (fragment.cameraMode == 2) {
            fragment.cameraBottomPanel?.setBottomActive(false)
        }
    }
}
