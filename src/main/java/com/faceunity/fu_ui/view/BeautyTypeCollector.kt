/*
 * Maps each emitted ApplyState to a panel type and, only for a Range state, selects
 * PanelType.Beauty in the bottom controller on the Main dispatcher.
 */
package com.faceunity.fu_ui.view

import base.PanelType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import beauty.viewmodel.MakeupViewModel.ApplyState
import beauty.viewmodel.MakeupViewModel.ApplyState.Range2 as Range

class BeautyTypeCollector(private val fragment: CameraFragment) :
    FlowCollector<ApplyState> {
    override suspend fun emit(value: ApplyState) {
        val panel = when (value) {
            is Range -> PanelType.Beauty
            else -> PanelType.None
        }
        // Other states leave the current category untouched, and a null controller turns the call
        // into a no-op.
        if (panel != PanelType.None) {
            withContext(Dispatchers.Main) {
                fragment.cameraBottomController?.selectCategory(panel)
            }
        }
    }
}
