package app.makeup.data

import kotlinx.coroutines.flow.Flow

/**
 * The makeup classes: loaded once, and reloaded each time an update is announced.
 */
interface MakeupDataRepository {
    fun observeMakeupData(): Flow<Any>

    fun observeMakeupUpdates(): Flow<Any>

    suspend fun emitUpdateTime()
}
