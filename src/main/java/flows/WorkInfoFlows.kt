package flows

import androidx.lifecycle.asFlow
import androidx.work.impl.model.WorkSpecDao as WorkInfoSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.work.WorkInfo as WorkStatus
import java.util.UUID

fun WorkInfoSource.flowById(id: UUID): Flow<WorkStatus?> {
    val workItems = getWorkStatusPojoLiveDataForIds(listOf(id.toString())).asFlow()
    return object : Flow<WorkStatus?> {
        override suspend fun collect(collector: FlowCollector<WorkStatus?>) {
            // Each collection starts a fresh collection of the source, and repeated equal statuses
            // in a row are dropped.
            workItems.collect(FirstItemCollector(collector))
        }
    }.distinctUntilChanged()
}
