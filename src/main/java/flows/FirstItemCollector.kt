package flows

import kotlinx.coroutines.flow.FlowCollector
import androidx.work.impl.model.WorkSpec.WorkInfoPojo as WorkItem
import androidx.work.WorkInfo as WorkStatus

/**
 * Maps each list to its first item's session, or to null when the list is empty.
 */
class FirstItemCollector(private val collector: FlowCollector<WorkStatus?>): FlowCollector<List<WorkItem>> {
    override suspend fun emit(value: List<WorkItem>) {
        collector.emit(value.firstOrNull()?.toWorkInfo())
    }
}
