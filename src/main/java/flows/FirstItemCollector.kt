package flows

import kotlinx.coroutines.flow.FlowCollector
import androidx.work.impl.model.WorkSpec.WorkInfoPojo
import androidx.work.WorkInfo

/**
 * Maps each list to its first item's WorkInfo, or to null when the list is empty.
 */
class FirstItemCollector(private val collector: FlowCollector<WorkInfo?>): FlowCollector<List<WorkInfoPojo>> {
    override suspend fun emit(value: List<WorkInfoPojo>) {
        collector.emit(value.firstOrNull()?.toWorkInfo())
    }
}
