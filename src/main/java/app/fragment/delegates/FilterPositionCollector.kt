package app.fragment.delegates

import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import kotlinx.coroutines.flow.FlowCollector

/** Emits the list entry at the intent's filter position, or null when it is out of range. */
class FilterPositionCollector(
    private val collector: FlowCollector<Any?>,
    private val intent: FilterIntent,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Upstream must emit lists, or the cast throws; a negative or too-large filterPosition
        // gives null.
        collector.emit((value as List<*>).getOrNull(intent.filterPosition))
    }
}
