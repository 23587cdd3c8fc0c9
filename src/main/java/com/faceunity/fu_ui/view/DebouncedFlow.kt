/*
 * Wraps an ApplyState flow so each value reaches the downstream collector only after a pause. The
 * delay runs inside the upstream collector, so upstream emission suspends meanwhile and no value
 * is dropped.
 */
package com.faceunity.fu_ui.view

import kotlinx.coroutines.delay
import beauty.viewmodel.MakeupViewModel.ApplyState

// Forwards each upstream value after a 150 ms delay
class DebouncedFlow(
    private val upstream: kotlinx.coroutines.flow.Flow<ApplyState>
) : kotlinx.coroutines.flow.Flow<ApplyState> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<ApplyState>) {
        upstream.collect(object : kotlinx.coroutines.flow.FlowCollector<ApplyState> {
            override suspend fun emit(value: ApplyState) {
                delay(150)
                collector.emit(value)
            }
        })
    }
}
