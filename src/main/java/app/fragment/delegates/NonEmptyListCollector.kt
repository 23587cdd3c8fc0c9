package app.fragment.delegates

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only lists that have at least one element. */
class NonEmptyListCollector(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null or non-list value fails this cast and throws.
        if (!(value as List<*>).isEmpty()) {
            collector.emit(value)
        }
    }
}
