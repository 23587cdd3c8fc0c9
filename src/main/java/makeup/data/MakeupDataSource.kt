package makeup.data

import app.makeup.model.MakeupClassBean
import app.makeup.model.MakeupCombination
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import kotlinx.coroutines.flow.Flow

/**
 * The makeup panels' data: the makeup classes and combinations of the config XML, the custom
 * makeups the user saved and the downloaded combination bundles.
 */
interface MakeupDataSource {
    /** Freshly inflated makeup classes, one list per collection (nothing selected yet). */
    fun observeCustomMakeups(): Flow<List<MakeupClassBean>>

    /** The makeup classes as last (re)loaded by fetchAllMakeups. */
    fun observeMakeupClasses(): Flow<List<MakeupClassBean>>

    fun observeMakeupCombinations(): Flow<List<MakeupCombination>>

    /** The saved custom makeups. */
    fun observeRecent(): Flow<List<MakeupCustomBean>>

    suspend fun addCustomMakeup(item: MakeupCustomBean)

    suspend fun updateCustomMakeup(item: MakeupCustomBean)

    suspend fun deleteCustomMakeup(item: MakeupCustomBean)

    /** The stored path of a downloaded combination bundle, null when it is not downloaded. */
    suspend fun getMakeupById(fileName: String): String?

    /** Reloads the makeup classes, dropping every selection. */
    suspend fun fetchAllMakeups()

    suspend fun fetchCustomMakeups(): List<MakeupCustomBean>
}
