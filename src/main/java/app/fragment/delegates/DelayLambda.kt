/*
 * A suspend step that ignores its collector and just waits one second.
 */
package app.fragment.delegates

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class DelayLambda : suspend (FlowCollector<*>?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>?) {
        // delay takes milliseconds.
        delay(1000)
    }
}
