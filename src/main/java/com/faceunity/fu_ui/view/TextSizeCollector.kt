/*
 * Shows the burst-shot count and shrinks its text as the number gains digits, then updates the
 * burst layout with the boolean flag.
 */
package com.faceunity.fu_ui.view

import kotlinx.coroutines.flow.FlowCollector

internal class TextSizeCollector(
    private val fragment: CameraFragment,
) : FlowCollector<Pair<Boolean, Int>> {
    override suspend fun emit(value: Pair<Boolean, Int>) {
        fragment.binding.burstShootText.text = value.second.toString()
        // For example, 5 gives 10f, 42 gives 8f and 150 gives 7f; setTextSize with a single float
        // uses sp units.
        val textSize = when {
            value.second >= 100 -> 7f
            value.second >= 10 -> 8f
            else -> 10f
        }
        fragment.binding.burstShootText.setTextSize(textSize)
        fragment.updateBurstShootLayout(value.first)
    }
}
