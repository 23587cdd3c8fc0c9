/*
 * Maps each list from the upstream flow to its entry at the intent's filter position, using
 * FilterPositionCollector; an out-of-range position yields null.
 */
package app.fragment.delegates

import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterPositionFlow(
    private val flow: Flow<Any?>,
    private val intent: FilterIntent,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(FilterPositionCollector(collector, intent))
    }
}
