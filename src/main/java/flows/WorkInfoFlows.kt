package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import work.WorkStatus
import java.util.UUID

fun WorkInfoSource.flowById(id: UUID): Flow<WorkStatus?> {
    val workItems = observe(listOf(id.toString()))
    return object : Flow<WorkStatus?> {
        override suspend fun collect(collector: FlowCollector<WorkStatus?>) {
            // Each collection starts a fresh collection of the source, and repeated equal statuses
            // in a row are dropped.
            workItems.collect(FirstItemCollector(collector))
        }
    }.distinctUntilChanged()
}
