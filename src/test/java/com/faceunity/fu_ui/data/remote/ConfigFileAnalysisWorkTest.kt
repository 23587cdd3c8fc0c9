/*
 * Checks the sticker config sync end to end against a local content server. Each test stubs the
 * server's files with serve and the JSON builders, and where needed seeds stored versions in
 * MmkvPreferences and rows through the sticker repository. It then starts the server, calls
 * goOnlineAndSync and reads the tables back. goOnlineAndSync stores server.baseUrl() under the
 * keys for the download and statistics servers and waits on the unique work. Reads go through the
 * app's generated component, so they see the database the work wrote. Polling mixes real sleeps
 * with main-looper idling because the work runs on other threads.
 */
package com.faceunity.fu_ui.data.remote

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.WorkManager
import app.base.DaggerAppComponent
import app.camera.settings.MmkvPreferences
import app.checksum.CameraNavigatorImpl
import app.statistics.StatisticsApi
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import com.fenvaro.lib.photos.download.server.ContentServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The sticker config sync the app enqueues on start: once a network is there it fills the sticker
 * tables from the download server, then the use counts follow from the statistics server.
 */
@RunWith(AppTestRunner::class)
class ConfigFileAnalysisWorkTest {
    private val server = ContentServer()
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * A getter, so the cast runs on each access; the cast is needed to reach stickerRepository and
     * appDatabase.
     */
    private val component get() = app.generatedComponent() as DaggerAppComponent.SingletonC

    @After
    fun stopServer() {
        // Runs after every test, passed or failed, so no server is left running into the next one.
        server.stop()
    }

    @Test
    fun startSyncFillsStickersCategoriesAndNamesThenUseCounts() {
        // Version 3 with one category and two stickers, plus one strings row per sticker;
        // stringsVersion keeps its default of 1.
        serve(version = 3, categories = listOf(categoryJson("cute", 1)),
            stickers = listOf(stickerJson(101, "cute", "cat.bundle"), stickerJson(102, "cute", "dog.bundle")),
            strings = listOf("uuid-cat", "uuid-dog"))
        // put returns the server, so start() chains onto the last stub; each entry carries a count
        // under val for an ev_total key.
        server.put("statistics/event", """{"head":{"code":200},"data":[
            {"app_id":"Camera6","ev_total":"sticker:cute:102","val":9},
            {"app_id":"Camera6","ev_total":"sticker:cute:777","val":4}]}""").start()

        goOnlineAndSync()

        val stickers = stickers()
        // Sorted, since only the set of ids matters and not the order the repository loads them
        // in.
        assertEquals(listOf(101, 102), stickers.map { it.stickerId }.sorted())
        assertEquals(listOf("cute"), categories().map { it.name })
        assertEquals(listOf("uuid-cat", "uuid-dog"), strings().map { it.characterUuid }.sorted())
        // The first fill marks nothing as new.
        assertFalse(stickers.any { it.isNewOrUpdate })
        // The stored version moves to the served 3 once the sync has run.
        assertEquals(3, MmkvPreferences.getInt("key_sticker_config_version", -1))
        // The use counts: the statistics server counted sticker 102; 777 is no stored sticker.
        waitFor { stickers().first { it.stickerId == 102 }.userCount == 9 }
        assertEquals(0, stickers().first { it.stickerId == 101 }.userCount)
        // At least one hit, because this only checks that the statistics server was reached, not
        // how often.
        assertTrue(server.hits("statistics/event") >= 1)
    }

    @Test
    fun newerConfigAddsMarksUpdatesAndRemovesKeepingDownloads() {
        // Stored from an earlier sync: version 2, sticker 101 downloaded and used, 103 and "old" gone.
        MmkvPreferences.putInt("key_sticker_config_version", 2)
        MmkvPreferences.putInt("key_sticker_strings_version", 5)
        val repository = component.stickerRepository()
        runBlocking(Dispatchers.IO) {
            repository.insertCategories(listOf(category("cute", 1), category("old", 2)))
            // Sticker 101 has download status 2 and a use count of 6, which the merge must carry
            // over; 103 sits in the "old" category, which the served config omits.
            repository.upsertStickers(listOf(
                sticker(101, "cute", "cat.bundle").apply { downloadStatus = 2; userCount = 6 },
                sticker(103, "old", "gone.bundle")))
        }
        serve(version = 3, categories = listOf(categoryJson("cute", 1), categoryJson("new", 3)),
            stickers = listOf(stickerJson(101, "cute", "cat.bundle", iconPath = "cat2.png"), stickerJson(104, "new", "fox.bundle")),
            strings = listOf("uuid-cat"), stringsVersion = 5)
        server.start()

        goOnlineAndSync()

        val stickers = stickers().associateBy { it.stickerId }
        // 103 is gone because the served config no longer lists it, and 104 is the added one.
        assertEquals(setOf(101, 104), stickers.keys)
        val kept = stickers.getValue(101)
        // The served row's icon path replaces the stored one, while the stored download status and
        // use count survive the merge.
        assertEquals("cat2.png", kept.iconPath)
        assertEquals(2, kept.downloadStatus)
        assertEquals(6, kept.userCount)
        assertFalse(kept.isNewOrUpdate)
        assertTrue(stickers.getValue(104).isNewOrUpdate)
        val categories = categories().associateBy { it.name }
        assertEquals(setOf("cute", "new"), categories.keys)
        // A category that appears for the first time comes in selected.
        assertTrue(categories.getValue("new").selected)
        // The strings' version is unchanged: they are not fetched again.
        assertEquals(0, server.hits("sticker/sticker_string.json"))
        assertEquals(3, MmkvPreferences.getInt("key_sticker_config_version", -1))
    }

    @Test
    fun sameVersionLoadsNoConfig() {
        // Both stored versions equal the served ones, so the work reads the version files and
        // stops there.
        MmkvPreferences.putInt("key_sticker_config_version", 3)
        MmkvPreferences.putInt("key_sticker_strings_version", 5)
        serve(version = 3, categories = listOf(categoryJson("cute", 1)), stickers = listOf(stickerJson(101, "cute", "cat.bundle")),
            strings = emptyList(), stringsVersion = 5)
        server.start()

        goOnlineAndSync()

        assertEquals(0, server.hits("sticker/sticker_config.json"))
        // Nothing was seeded and nothing was loaded, so the table stays empty.
        assertTrue(stickers().isEmpty())
    }

    @Test
    fun namesAndTitlesFollowALanguageChange() {
        // The strings rows are named after the sticker's description uuid-101 and the category's
        // title uuid-cute, so both resolve through them.
        serve(version = 3, categories = listOf(categoryJson("cute", 1)), stickers = listOf(stickerJson(101, "cute", "cat.bundle")),
            strings = listOf("uuid-101", "uuid-cute"))
        server.start()
        goOnlineAndSync()
        val repository = component.stickerRepository()
        // The collector appends on an IO thread while the test thread reads, hence a thread-safe
        // list.
        val seen = java.util.concurrent.CopyOnWriteArrayList<List<String?>>()
        val job = kotlinx.coroutines.CoroutineScope(Dispatchers.IO).launch {
            // Each emission is the first flow's descriptions followed by the second flow's titles,
            // so one list shows both kinds of resolved text.
            repository.getAllStickerType("cute").combine(repository.getAllDownloadedStickers()) { stickers, categories ->
                stickers.map { it.description } + categories.map { it.title }
            }.collect { seen.add(it) }
        }
        // With no language tag stored yet, the texts resolve to the en column, for example
        // "uuid-101-en".
        waitFor { seen.lastOrNull() == listOf("uuid-101-en", "uuid-cute-en") }
        // Only the tag changes here, with no new sync, yet both flows must emit again with the fr
        // column.
        MmkvPreferences.putString("key_language_tag", "fr")
        waitFor { seen.last() == listOf("uuid-101-fr", "uuid-cute-fr") }
        // The scope is not tied to the test, so the collection has to be cancelled here.
        job.cancel()
    }

    /**
     * For uuid "uuid-cat" the strings file gets
     * {"character_uuid":"uuid-cat","zh_CN":"uuid-cat-zh_CN",…,"en":"uuid-cat-en",…}, one object
     * per uuid with a value for each of the 22 language keys. The version files are plain numbers.
     */
    private fun serve(version: Int, categories: List<String>, stickers: List<String>, strings: List<String>, stringsVersion: Int = 1) {
        server.put("sticker/version", "$version")
        server.put("sticker/strings_version", "$stringsVersion")
        // The header counts follow the lists passed in, bundle_type_number is fixed at 1, and
        // joinToString's ", " separator keeps the arrays valid JSON.
        server.put("sticker/sticker_config.json", """{"header":[{"version":$version,"category_number":${categories.size},
            "bundle_type_number":1,"sticker_sum":${stickers.size}}],"sticker_categories":[${categories.joinToString()}],
            "stickers":[${stickers.joinToString()}]}""")
        val languages = listOf("zh_CN", "zh_TW", "zh_HK", "ar", "bn", "de", "es", "fr", "hi", "in", "it", "ja", "ko", "ms",
            "pt", "ru", "th", "tr", "en", "fil", "ur", "vi")
        server.put("sticker/sticker_string.json", strings.joinToString(prefix = "[", postfix = "]") { uuid ->
            (listOf(""""character_uuid":"$uuid"""") + languages.map { """"$it":"$uuid-$it"""" }).joinToString(prefix = "{", postfix = "}")
        })
    }

    /**
     * The title uuid-<name> is what a strings row of that uuid translates.
     */
    private fun categoryJson(name: String, order: Int) =
        """{"name":"$name","title":"uuid-$name","category_order":$order,"sticker_count":1}"""

    /**
     * The description is uuid-<id> and inner_order reuses the id; iconPath lets a test change one
     * sticker's icon between versions.
     */
    private fun stickerJson(id: Int, category: String, bundle: String, iconPath: String = "icon.png") =
        """{"sticker_id":$id,"category_name":"$category","bundle_type":"sticker","bundle_name":"$bundle",
            "icon_path":"$iconPath","is_pro":false,"inner_order":$id,"description":"uuid-$id"}"""

    private fun sticker(id: Int, category: String, bundle: String) =
        StickerBean(id, category, "sticker", bundle, "icon.png", false, id)

    private fun category(name: String, order: Int) =
        com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory(name, "uuid-$name", order, 1)

    /** Points the app at the local server, brings the network up as WorkManager sees it, and waits for the start's sync. */
    private fun goOnlineAndSync() {
        MmkvPreferences.putString(CameraNavigatorImpl.KEY_BASE_URL, server.baseUrl())
        MmkvPreferences.putString(StatisticsApi.KEY_SERVER, server.baseUrl())
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // INTERNET plus VALIDATED on the active network is what the connectivity tracking sees as
        // connected.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val workManager = WorkManager.getInstance(app)
        // The callbacks are fired again on every pass, since WorkManager may register them after
        // the first pass; toList copies them first so registrations during dispatch do not disturb
        // the loop.
        waitFor {
            shadowOf(connectivity).networkCallbacks.toList().forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
            // An empty list means the work is not enqueued yet, so waiting goes on. isFinished is
            // also true for failed or cancelled work, so a failed sync ends the wait and the
            // test's assertions report it.
            workManager.getWorkInfosForUniqueWork("configFileAnalysis").get().let { infos ->
                infos.isNotEmpty() && infos.all { it.state.isFinished }
            }
        }
    }

    /**
     * These read on Dispatchers.IO so the queries run off the thread Robolectric treats as main.
     */
    private fun stickers(): List<StickerBean> = runBlocking(Dispatchers.IO) { component.stickerRepository().loadStickers() }

    private fun categories() = runBlocking(Dispatchers.IO) { component.stickerRepository().loadCategories() }

    /**
     * first() takes the current snapshot of the observed table and stops collecting.
     */
    private fun strings() = runBlocking(Dispatchers.IO) { component.appDatabase().stickerRecordDao().observeAll().first() }

    /**
     * Polls for up to 20 seconds of real time, idling the main looper and sleeping 20 ms per pass.
     * The condition is checked before the deadline, so one that turns true at expiry still passes.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
