/*
 * Checks the sticker DAO's writes, its category rows and its type-excluding queries against the
 * application's Room database, each test inside runBlocking on Dispatchers.IO. The sticker helper
 * builds rows keyed by id with a chosen type, download status and user count. The ids helper sorts
 * ids so that list order does not matter where a query's order is not under test. The first test
 * chains inserts, updates, upserts, deletes and clears, checking after each step which rows the
 * observing queries return. The category test writes its rows with raw SQL before using the DAO.
 */
package app.data.dao

import app.base.DaggerAppComponent
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The sticker tables through the database the application component opens; blocking reads run off the main thread, as the callers run them. */
@RunWith(AppTestRunner::class)
class StickerDaoImplTest {

    private val database: AppDatabase =
        ((RuntimeEnvironment.getApplication() as MyApplication).generatedComponent() as DaggerAppComponent.SingletonC).appDatabase()
    private val dao = database.stickerDao()

    /**
     * Every sticker shares the category cute, and its bundle name and icon path come from its id,
     * so bundle5 belongs to sticker 5.
     */
    private fun sticker(id: Int, type: String = "sticker", status: Int = 0, users: Int = 0) =
        StickerBean(id, "cute", type, "bundle$id", "icons/$id.png", false, id).apply {
            downloadStatus = status
            userCount = users
        }

    /**
     * Sorting makes each comparison independent of the order the query returns.
     */
    private fun ids(list: List<StickerBean>) = list.map { it.stickerId }.sorted()

    @Test
    fun eachWriteDoesWhatItsNameSays() = runBlocking(Dispatchers.IO) {
        dao.insertStickers(listOf(sticker(1), sticker(2)))
        // observeHistory lists both rows, which still have status 0; after the update below,
        // observeAllStickers returns only the row with status 2.
        assertEquals(listOf(1, 2), ids(dao.observeHistory().first()))

        // Update changes stored rows only; an unknown id is not inserted.
        dao.updateStickers(listOf(sticker(2, status = 2), sticker(3, status = 2)))
        assertEquals(listOf(2), ids(dao.observeAllStickers().first()))

        // Upsert adds new rows and rewrites stored ones.
        dao.upsertStickers(listOf(sticker(1, users = 7), sticker(4)))
        // Upsert rewrote stored row 1 with userCount 7 and added row 4 beside it.
        assertEquals(7, dao.getStickerById(1).userCount)
        assertEquals(listOf(1, 2, 4), ids(dao.observeHistory().first()))

        // insertCategories writes the stickers its callers hand it, new or stored.
        dao.insertCategories(listOf(sticker(5), sticker(1, users = 9)))
        assertEquals(9, dao.getStickerById(1).userCount)
        assertEquals("bundle5", dao.getStickerByName("bundle5")!!.bundleName)

        dao.deleteStickers(listOf(sticker(4)))
        assertEquals(listOf(1, 2, 5), ids(dao.observeHistory().first()))

        // After the download state is reset, observeAllStickers lists no row.
        dao.clearDownloadState()
        assertEquals(emptyList<Int>(), ids(dao.observeAllStickers().first()))

        dao.deleteAllStickers()
        assertEquals(emptyList<Int>(), ids(dao.observeHistory().first()))
        assertNull(dao.getStickerByName("bundle5"))
    }

    @Test
    fun categoriesKeepTheirSelectedFlagAndCanBeDeleted() = runBlocking(Dispatchers.IO) {
        // The two category rows go in through raw SQL, b before a; the query below returns them as
        // a, b, which matches category_order 1 then 2.
        database.openHelper.writableDatabase.execSQL(
            "INSERT INTO stickerCategory (name, title, category_order, sticker_count) VALUES ('b', 'B', 2, 1), ('a', 'A', 1, 3)")
        assertEquals(listOf("a", "b"), dao.observeDownloadedStickers().first().map { it.name })

        // The selected flag set on the object passed to updateCategory is stored and read back
        // along with the new title.
        dao.updateCategory(StickerCategory("a", "Renamed", 1, 3).apply { selected = true })
        val stored = dao.observeCategory("a").first()!!
        assertEquals("Renamed", stored.title)
        assertEquals(true, stored.selected)
        assertEquals("Renamed", dao.getCategoryByName("a").title)

        // Deletion finds the category by name; the other fields passed are blank.
        dao.deleteCategories(listOf(StickerCategory("b", "", 0, 0)))
        assertNull(dao.observeCategory("b").first())
        assertEquals(listOf("a"), dao.observeDownloadedStickers().first().map { it.name })
    }

    @Test
    fun excludingQueriesLeaveOutTheGivenBundleType() = runBlocking(Dispatchers.IO) {
        // Sticker 1 is an avatar with status 2, sticker 2 has status 2 and 5 users, and sticker 3
        // has status 0 and 9 users.
        dao.insertStickers(listOf(sticker(1, type = "avatar", status = 2), sticker(2, status = 2, users = 5), sticker(3, users = 9)))
        assertEquals(listOf(2, 3), ids(dao.observeAllStickersExcluding("avatar").first()))
        // Only sticker 2 is neither an avatar nor at status 0, and it is the one row observeRecent
        // returns.
        assertEquals(listOf(2), ids(dao.observeRecent("avatar").first()))
        // This list is checked in its own order: sticker 3 with 9 users comes before sticker 2
        // with 5 users.
        assertEquals(listOf(3, 2), dao.observeStickersByCategoryId("avatar").first().map { it.stickerId })
    }
}
