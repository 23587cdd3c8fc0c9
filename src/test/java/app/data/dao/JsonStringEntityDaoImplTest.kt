/*
 * Exercises the sticker name DAO from the application's Room database: insert, read back through
 * the observed flow, replace by id, delete one row and clear all. The name helper fills the
 * language columns with markers built from the English name, so a read through
 * getStringForLanguage shows which column came back. The whole test runs in runBlocking on
 * Dispatchers.IO, off the main thread.
 */
package app.data.dao

import app.base.DaggerAppComponent
import app.json.model.LocalizedString
import app.json.model.getStringForLanguage
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** The sticker name table (22 languages) through the database the application component opens. */
@RunWith(AppTestRunner::class)
class JsonStringEntityDaoImplTest {

    private val dao = ((RuntimeEnvironment.getApplication() as MyApplication).generatedComponent() as DaggerAppComponent.SingletonC)
        .appDatabase().stickerRecordDao()

    /**
     * Arguments fill the columns in constructor order; the slot read back as de carries Hallo and
     * the three Chinese slots carry their own prefixes, while the remaining languages hold
     * placeholders the test does not check.
     */
    private fun name(id: Int, uuid: String, english: String) = LocalizedString(
        id, uuid, "简$english", "繁$english", "港$english", "ar", "bn", "Hallo $english", "es", "fr", "hi", "in", "it", "ja", "ko",
        "ms", "pt", "ru", "th", "tr", english, "fil", "ur", "vi")

    @Test
    fun namesAreStoredReplacedAndCleared() = runBlocking(Dispatchers.IO) {
        // Both rows pass id 0 and both are stored, so the database numbers them; the ids read back
        // are the ones later used to replace and delete.
        dao.insertItems(listOf(name(0, "cat", "Cat"), name(0, "dog", "Dog")))
        val stored = dao.observeAll().first()
        assertEquals(listOf("cat", "dog"), stored.map { it.characterUuid })
        // Every column comes back in its own field.
        assertEquals("Hallo Cat", stored[0].getStringForLanguage("de"))
        assertEquals("简Cat", stored[0].getStringForLanguage("zh-CN"))

        // Inserting a stored id replaces that row.
        dao.insertItems(listOf(name(stored[0].id, "cat", "Kitten")))
        assertEquals(listOf("Kitten", "Dog"), dao.observeAll().first().map { it.english })

        dao.deleteItems(listOf(stored[1]))
        assertEquals(listOf("cat"), dao.observeAll().first().map { it.characterUuid })

        dao.clearAll()
        assertEquals(0, dao.observeAll().first().size)
    }
}
