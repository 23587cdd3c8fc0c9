/*
 * Declares the store of saved looks: a flow of every look, a count that may come back null, and
 * suspending writes.
 */
package dao

import app.makeup.entity.LookEntity
import kotlinx.coroutines.flow.Flow

/** The user's saved looks. */
interface LookDataDao {
    fun observeAll(): Flow<List<LookEntity>>

    suspend fun countLooks(): Int?

    suspend fun insert(look: LookEntity)

    suspend fun update(look: LookEntity)

    suspend fun delete(look: LookEntity)
}
