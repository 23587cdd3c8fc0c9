/*
 * Hands each emitted name-to-value map to the camera view model as custom makeup settings.
 */
package com.faceunity.fu_ui.view

import kotlinx.coroutines.flow.FlowCollector

internal class MapCollector(
    private val fragment: CameraFragment,
) : FlowCollector<Map<String, Float>> {
    override suspend fun emit(value: Map<String, Float>) {
        fragment.cameraViewModel.applyCustomMakeups(value)
    }
}
