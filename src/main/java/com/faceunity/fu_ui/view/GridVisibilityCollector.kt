/*
 * Shows the grid overlay for each true value and removes it from layout with GONE, not INVISIBLE,
 * for false.
 */
package com.faceunity.fu_ui.view

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

internal class GridVisibilityCollector(
    private val fragment: CameraFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.binding.gridView.visibility = if (value) View.VISIBLE else View.GONE
    }
}
