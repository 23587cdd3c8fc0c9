/*
 * Forwards each boolean from the collected flow, in the order emitted, to the fragment's HD
 * preview brightness setting.
 */
package com.faceunity.fu_ui.view

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanCollector(
    private val fragment: CameraFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.setHdPreviewBrightness(value)
    }
}
