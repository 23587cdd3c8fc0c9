package app.makeup.data

import app.makeup5.LookBean
import app.makeup5.LookGroup
import kotlinx.coroutines.flow.Flow

/** The look groups shown by the editor, with the user's saved looks. */
interface LookRepository {
    fun observeLooks(): Flow<List<LookGroup>>

    suspend fun countLooks(): Int

    suspend fun saveLook(look: LookBean)

    suspend fun updateLook(look: LookBean)

    suspend fun deleteLook(look: LookBean)
}
