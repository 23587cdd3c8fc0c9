package app.fragment.delegates

import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyListCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Every value must be a list; null or any other type makes the cast throw.
        if ((value as List<*>).isNotEmpty()) collector.emit(value)
    }
}
