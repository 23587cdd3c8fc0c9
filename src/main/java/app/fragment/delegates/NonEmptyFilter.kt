package app.fragment.delegates

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the non-empty lists of the upstream flow.
internal class NonEmptyFilter(private val upstream: Flow<Any?>) : Flow<Any?> {
    /**
     * Each collection wraps the downstream collector afresh, so empty lists never reach it.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(NonEmptyListCollector(collector))
    }
}
