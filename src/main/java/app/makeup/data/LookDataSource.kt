package app.makeup.data

import app.makeup5.LookBean
import app.makeup5.LookGroup
import kotlinx.coroutines.flow.Flow

/**
 * A source of looks: the saved ones as a stream and the built-in groups. A source that keeps no
 * saved looks counts none and ignores writes.
 */
interface LookDataSource {
    fun observeLooks(): Flow<List<LookBean>>

    suspend fun loadDefaultLooks(): List<LookGroup>

    suspend fun countLooks(): Int = 0

    suspend fun saveLook(look: LookBean) {}

    suspend fun updateLook(look: LookBean) {}

    suspend fun deleteLook(look: LookBean) {}
}
