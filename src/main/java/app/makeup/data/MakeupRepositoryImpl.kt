/*
 * Serves makeup data from a MakeupDataSource. observeMakeupData loads once on the IO dispatcher,
 * while observeMakeupUpdates reloads after each emitUpdateTime call.
 */
package app.makeup.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

class MakeupRepositoryImpl(
    private val makeupDataSource: MakeupDataSource<out Any>,
) : MakeupDataRepository {
    override fun observeMakeupData(): Flow<Any> = flow {
        emit(makeupDataSource.load())
    }.flowOn(Dispatchers.IO)

    /**
     * This flow has no replay, so timestamps emitted with no collector are lost. transformLatest
     * cancels a load that is still running when a newer timestamp arrives.
     */
    private val updates = MutableSharedFlow<Long>()

    override fun observeMakeupUpdates(): Flow<Any> = updates.asSharedFlow().transformLatest {
        emit(makeupDataSource.load())
    }

    override suspend fun emitUpdateTime() {
        updates.emit(System.currentTimeMillis())
    }
}
