/*
 * Builds the look groups for display by merging default groups from lookXmlDataSource with saved
 * looks from lookRoomDataSource, and sends count, save, update and delete only to
 * lookRoomDataSource. Default groups are reloaded each time the DAO's makeup data stream emits.
 * The combined flow emits nothing until both streams have emitted once, then re-emits whenever
 * either changes.
 */
package app.makeup.data

import dao.MakeupDataDao
import app.makeup5.LookBean
import app.makeup5.LookGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class LookRepositoryImpl(
    private val lookXmlDataSource: LookDataSource,
    private val lookRoomDataSource: LookDataSource,
    private val makeupDataDao: MakeupDataDao,
) : LookRepository {

    companion object {}

    override fun observeLooks(): Flow<List<LookGroup>> {
        // loadDefaultLooks can be called here because map's block is suspending, and it runs again
        // on every DAO emission.
        val defaultLooksFlow = makeupDataDao.observeAll().map { list ->
            // Index persisted makeup data by LUT name
            val makeupDataMap = list.associateBy { it.lutName }
            
            // Load default groups from XML
            val defaultGroups = lookXmlDataSource.loadDefaultLooks()
            
            // Look up persisted data for each default look
            defaultGroups.forEach { group ->
                group.looks.forEach { lookBean ->
                    lookBean.tertiaryOptions?.let { makeupDataMap[it.name] }
                }
            }
            defaultGroups
        }
        
        // combine pairs the latest default groups with the latest saved looks, so a change to
        // either rebuilds the whole list.
        return combine(
            defaultLooksFlow,
            lookRoomDataSource.observeLooks(),
        ) { defaultGroups, myLooks ->
            buildList {
                // The My group is put first only when there is at least one saved look. With none,
                // the result is just the default groups in their loaded order.
                if (myLooks.isNotEmpty()) {
                    add(
                        LookGroup(
                            "key_look_group_my",
                            "My",
                            null,
                            myLooks,
                        )
                    )
                }
                addAll(defaultGroups)
            }
        }
    }

    override suspend fun countLooks(): Int = lookRoomDataSource.countLooks()

    override suspend fun saveLook(look: LookBean) {
        lookRoomDataSource.saveLook(look)
    }

    override suspend fun updateLook(look: LookBean) {
        lookRoomDataSource.updateLook(look)
    }

    override suspend fun deleteLook(look: LookBean) {
        lookRoomDataSource.deleteLook(look)
    }
}
