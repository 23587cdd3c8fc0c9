/*
 * Serves makeup data from two sources: the makeup and combination XML configs, inflated on demand,
 * and the custom makeups stored through the DAO. The class list is cached in a state flow that the
 * first collector fills and fetchAllMakeups refreshes, while the other XML flows inflate anew for
 * each collector.
 */
package makeup.data

import android.content.Context
import app.data.dao.MakeupDao
import app.makeup.model.MakeupClassBean
import app.makeup.model.MakeupCombination
import app.makeup.model.MakeupCustomConvertersKt
import app.makeup2.MakeupCombinationConfigInflater
import app.makeup2.MakeupConfigInflater
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * MakeupDataSource over the makeup DAO and the makeup config XML (makeupXml: MakeupClassBean tags,
 * combinationXml: MakeupCombinationGroup tags).
 */
class MakeupDataRepository(
    private val context: Context,
    private val makeupDao: MakeupDao,
    private val makeupXml: Int,
    private val combinationXml: Int
) : MakeupDataSource {

    /**
     * Null means the classes are not loaded yet; observers never see that null.
     */
    private val classes = MutableStateFlow<List<MakeupClassBean>?>(null)

    private suspend fun loadClasses() = MakeupConfigInflater.loadConfigs(context, makeupXml)

    /**
     * This list is not cached: each collection inflates a fresh list, separate from the one held
     * in classes.
     */
    override fun observeCustomMakeups(): Flow<List<MakeupClassBean>> = flow { emit(loadClasses()) }

    /**
     * A collector that finds nothing cached loads the list before the state flow starts emitting.
     * filterNotNull hides the initial null, and each later fetchAllMakeups emits to every
     * collector.
     */
    override fun observeMakeupClasses(): Flow<List<MakeupClassBean>> =
        classes.onStart { if (classes.value == null) fetchAllMakeups() }.filterNotNull()

    override fun observeMakeupCombinations(): Flow<List<MakeupCombination>> =
        flow { emit(MakeupCombinationConfigInflater.loadCombinationGroups(context, combinationXml)) }

    override fun observeRecent(): Flow<List<MakeupCustomBean>> =
        makeupDao.getAllCustomEntities().map { list -> list.map(MakeupCustomConvertersKt::toMakeupCustomBean) }

    override suspend fun addCustomMakeup(item: MakeupCustomBean) =
        makeupDao.upsertCustomEntity(MakeupCustomConvertersKt.toMakeupCustomEntity(item))

    override suspend fun updateCustomMakeup(item: MakeupCustomBean) =
        makeupDao.updateCustomEntity(MakeupCustomConvertersKt.toMakeupCustomEntity(item))

    override suspend fun deleteCustomMakeup(item: MakeupCustomBean) =
        makeupDao.deleteCustomEntity(MakeupCustomConvertersKt.toMakeupCustomEntity(item))

    override suspend fun getMakeupById(fileName: String): String? = makeupDao.getFilePathByFileName(fileName)

    override suspend fun fetchAllMakeups() {
        classes.value = loadClasses()
    }

    /**
     * Returns a one-time snapshot: the first list the DAO flow emits.
     */
    override suspend fun fetchCustomMakeups(): List<MakeupCustomBean> = observeRecent().first()
}
