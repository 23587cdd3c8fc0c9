/*
 * Maps each upstream Sticker to the current time in milliseconds through TimestampMapper.
 */
package app.fragment.delegates

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import makeup.sticker.model.Sticker

class TickFlow(
    private val upstream: Flow<Sticker>
) : Flow<Long> {

    override suspend fun collect(collector: FlowCollector<Long>) {
        // Each collect call collects upstream anew, and nothing is buffered.
        upstream.collect(TimestampMapper(collector))
    }
}
