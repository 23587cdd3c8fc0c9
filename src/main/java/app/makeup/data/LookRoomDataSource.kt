/*
 * Stores looks in Room as Gson JSON inside LookEntity rows and turns them back into LookBean
 * lists. A key of the form key_look_custom_ followed by an id ties a bean to its row: observeLooks
 * rewrites keys into that form from the entity id, and updateLook and deleteLook read the id back
 * from the key. This source has no default looks.
 */
package app.makeup.data

import dao.LookDataDao
import app.makeup.entity.LookEntity
import app.makeup5.LookBean
import app.makeup5.LookGroup
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

class LookRoomDataSource(
    private val lookDataDao: LookDataDao,
) : LookDataSource {
    override fun observeLooks(): Flow<List<LookBean>> =
        lookDataDao.observeAll().transform { list ->
            val gson = Gson()
            val looks = list.mapNotNull { entity ->
                try {
                    val bean = gson.fromJson(entity.getLookJson(), LookBean::class.java)
                    // A stored key without the custom prefix is replaced by one built from the row
                    // id, so row 7 gives key_look_custom_7, and all four option fields are copied
                    // across.
                    if (bean.key.startsWith("key_look_custom_")) {
                        bean
                    } else {
                        LookBean(
                            "key_look_custom_${entity.getLookId()}",
                            bean.parentKey,
                            bean.title,
                            bean.titleResId,
                            bean.color,
                            bean.builtIn,
                        ).apply {
                            tertiaryOptions = bean.tertiaryOptions
                            colorOptions = bean.colorOptions
                            primaryOptions = bean.primaryOptions
                            secondaryOptions = bean.secondaryOptions
                        }
                    }
                } catch (e: Exception) {
                    // A row whose JSON fails to parse is dropped, so one bad row does not fail the
                    // whole emission.
                    null
                }
            }
            emit(looks)
        }

    override suspend fun loadDefaultLooks(): List<LookGroup> = emptyList()

    override suspend fun countLooks(): Int = lookDataDao.countLooks() ?: 0

    override suspend fun saveLook(look: LookBean) {
        val json = Gson().toJson(look)
        // The id is passed as 0, and a null title is stored as Unknown.
        val entity = LookEntity(0, look.title ?: "Unknown", json)
        lookDataDao.insert(entity)
    }

    override suspend fun updateLook(look: LookBean) {
        val json = Gson().toJson(look)
        // The id is everything after the 16-character prefix, so key_look_custom_12 yields 12. A
        // non-numeric suffix makes toInt throw.
        val id = look.key.substring(16).toInt()
        val entity = LookEntity(id, look.title ?: "Unknown", json)
        lookDataDao.update(entity)
    }

    override suspend fun deleteLook(look: LookBean) {
        val json = Gson().toJson(look)
        val id = look.key.substring(16).toInt()
        val entity = LookEntity(id, look.title ?: "Unknown", json)
        lookDataDao.delete(entity)
    }
}
