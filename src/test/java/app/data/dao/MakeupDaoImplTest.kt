/*
 * Checks the makeup DAO's writes and reads against the application's Room database, inside
 * runBlocking on Dispatchers.IO to keep queries off the main thread. One test follows a comb
 * bundle from a downloading row with no path to a downloaded row with one, finding it by file
 * name. The other test numbers custom makeups, renames one and deletes another by id.
 */
package app.data.dao

import app.base.DaggerAppComponent
import app.json.model.DownloadState
import app.makeup.model.MakeupCombBundle
import app.makeup.model.MakeupCustomEntity
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The makeup tables through the database the application component opens. */
@RunWith(AppTestRunner::class)
class MakeupDaoImplTest {

    private val dao = ((RuntimeEnvironment.getApplication() as MyApplication).generatedComponent() as DaggerAppComponent.SingletonC)
        .appDatabase().makeupDao()

    @Test
    fun combBundleIsInsertedOnceThenUpdatedWithItsState() = runBlocking(Dispatchers.IO) {
        // An id of 0 lets the database number the row, as the download worker does.
        dao.upsertCombBundle(MakeupCombBundle(0, "look.bundle", null, DownloadState.STATE_DOWNLOADING))
        // The row is read back to get the id the database assigned; upserting this same object
        // later updates that row instead of adding a second one.
        val stored = dao.getCombBundleByFileName("look.bundle")!!
        assertEquals(DownloadState.STATE_DOWNLOADING, stored.state)
        // A bundle still downloading has no file path stored, so the path lookup gives null.
        assertNull(dao.getFilePathByFileName("look.bundle"))

        stored.filePath = "/files/makeup/comb/look.bundle"
        stored.state = DownloadState.STATE_DOWNLOADED
        dao.upsertCombBundle(stored)
        assertEquals("/files/makeup/comb/look.bundle", dao.getFilePathByFileName("look.bundle"))
        // Only one state is listed, which shows the second upsert rewrote the first row rather
        // than inserting another.
        assertEquals(listOf(DownloadState.STATE_DOWNLOADED), dao.getAllCombBundles().first().map { it.state })
        assertNull(dao.getCombBundleByFileName("other.bundle"))
    }

    @Test
    fun customMakeupsAreNumberedRenamedAndDeleted() = runBlocking(Dispatchers.IO) {
        // The custom table is empty here, so the max id is null rather than 0.
        assertNull(dao.getMaxCustomId())
        dao.upsertCustomEntity(MakeupCustomEntity(0, "01", "{}"))
        dao.upsertCustomEntity(MakeupCustomEntity(0, "02", "{\"lip\":1}"))
        // Two rows inserted with id 0 into the empty table receive ids 1 and 2, so the max is 2.
        assertEquals(2, dao.getMaxCustomId())

        dao.updateCustomEntity(MakeupCustomEntity(1, "Party", "{}"))
        assertEquals(listOf("Party", "02"), dao.getAllCustomEntities().first().map { it.name })

        // Deletion matches by id alone: the name and data passed are empty, yet row 2 is removed
        // and row 1 stays.
        dao.deleteCustomEntity(MakeupCustomEntity(2, "", ""))
        assertEquals(listOf(1), dao.getAllCustomEntities().first().map { it.id })
    }
}
