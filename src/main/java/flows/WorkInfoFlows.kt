/*
 * Turns WorkSpecDao's LiveData of work status for one id into a Flow of WorkInfo. The Flow emits
 * null when no row matches and skips consecutive equal values.
 */
package flows

import androidx.lifecycle.asFlow
import androidx.work.impl.model.WorkSpecDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.work.WorkInfo
import java.util.UUID

fun WorkSpecDao.flowById(id: UUID): Flow<WorkInfo?> {
    val workItems = getWorkStatusPojoLiveDataForIds(listOf(id.toString())).asFlow()
    return object : Flow<WorkInfo?> {
        override suspend fun collect(collector: FlowCollector<WorkInfo?>) {
            workItems.collect(FirstItemCollector(collector))
        }
    }.distinctUntilChanged()
}
