/*
 * Passes a map downstream only when it is non-empty and silently drops empty ones. Each emit
 * suspends until the downstream collector finishes.
 */
package com.faceunity.fu_ui.view

import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyMapFilter(
    private val downstream: FlowCollector<Map<String, Float>>,
) : FlowCollector<Map<String, Float>> {
    override suspend fun emit(value: Map<String, Float>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
