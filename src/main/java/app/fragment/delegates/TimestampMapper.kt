package app.fragment.delegates

import kotlinx.coroutines.flow.FlowCollector
import makeup.sticker.model.Sticker

// Maps each upstream value to the current time in milliseconds.
class TimestampMapper(
    private val collector: FlowCollector<Long>
) : FlowCollector<Sticker> {

    override suspend fun emit(value: Sticker) {
        // The Sticker itself is discarded; only the arrival time is emitted.
        collector.emit(System.currentTimeMillis())
    }
}
