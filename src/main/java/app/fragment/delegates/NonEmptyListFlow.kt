/*
 * Delegates collection to the upstream flow, passing each downstream collector through
 * NonEmptyListCollector, which decides what is emitted.
 */
package app.fragment.delegates

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListFlow(
    private val flow: Flow<Any?>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(NonEmptyListCollector(collector))
    }
}
