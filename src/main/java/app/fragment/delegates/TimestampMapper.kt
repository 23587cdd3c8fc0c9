package app.fragment.delegates

import Oj.g_2
import makeup.sticker.model.Sticker

// Maps each upstream value to the current time in milliseconds.
class TimestampMapper(
    private val collector: g_2<Long>
) : g_2<Sticker> {

    override suspend fun b(value: Sticker) {
        // The Sticker itself is discarded; only the arrival time is emitted.
        collector.b(System.currentTimeMillis())
    }
}
