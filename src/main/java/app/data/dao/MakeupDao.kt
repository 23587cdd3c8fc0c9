package app.data.dao

import app.makeup.model.MakeupCombBundle
import app.makeup.model.MakeupCustomEntity
import kotlinx.coroutines.flow.Flow

/**
 * Suspend methods are the suspend entry points. upsertCombBundle and getCombBundleByFileName block
 * the caller instead. getMaxCustomId yields null when the table is empty.
 */
interface MakeupDao {
    suspend fun getFilePathByFileName(fileName: String): String?

    fun getAllCustomEntities(): Flow<List<MakeupCustomEntity>>

    suspend fun getMaxCustomId(): Int?

    fun upsertCombBundle(combBundle: MakeupCombBundle)

    suspend fun deleteCustomEntity(customEntity: MakeupCustomEntity)

    suspend fun upsertCustomEntity(customEntity: MakeupCustomEntity)

    fun getCombBundleByFileName(fileName: String): MakeupCombBundle?

    suspend fun updateCustomEntity(customEntity: MakeupCustomEntity)

    fun getAllCombBundles(): Flow<List<MakeupCombBundle>>
}
