/*
 * Checks that LookRoomDataSource.deleteLook removes the matching row through its DAO. The DAO is
 * an anonymous object over a linked map keyed by look id. Each write goes straight into that map,
 * so the test reads the map afterwards to see what deleteLook removed.
 */
package app.makeup.data

import app.makeup.entity.LookEntity
import app.makeup5.LookBean
import com.faceunity.camera6.AppTestRunner
import dao.LookDataDao
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Saved looks written through to their table. */
@RunWith(AppTestRunner::class)
class LookRoomDataSourceTest {

    @Test
    fun deletingASavedLookRemovesItsRow() = runBlocking {
        val rows = linkedMapOf(42 to LookEntity(42, "Party", "{}"))
        val dao = object : LookDataDao {
            override fun observeAll() = flowOf(rows.values.toList())
            override suspend fun countLooks() = rows.size
            override suspend fun insert(look: LookEntity) { rows[look.lookId] = look }
            override suspend fun update(look: LookEntity) { rows[look.lookId] = look }
            override suspend fun delete(look: LookEntity) { rows.remove(look.lookId) }
        }
        // The bean's key ends in 42, the same id as the only row. The map empties only if delete
        // receives an entity whose lookId is 42.
        LookRoomDataSource(dao).deleteLook(LookBean("key_look_custom_42", null, "Party", 0, 0, false))
        assertEquals(emptyList<Int>(), rows.keys.toList())
    }
}
