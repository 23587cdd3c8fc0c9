/*
 * Runs StickerDownloadWorker through WorkManager against a local content server that holds no
 * files, and checks the request path built by the app's download service. download seeds the
 * sticker through the repository and enqueues a one-time request whose input carries the sticker's
 * id, category, type and bundle name. It polls until the work is finished, then returns the final
 * state together with the sticker as re-read from the repository. Both tests store the server's
 * base URL before the app's code builds a request.
 */
package com.faceunity.fu_ui.data.remote

import android.os.Looper
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.base.DaggerAppComponent
import app.camera.settings.MmkvPreferences
import app.checksum.CameraNavigatorImpl
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import com.fenvaro.lib.photos.download.server.ContentServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A sticker download the server cannot serve (the download from the sticker panel is sticker.StickerFragmentTest):
 * the sticker goes back to not downloaded and keeps its new mark.
 */
@RunWith(AppTestRunner::class)
class StickerDownloadWorkerTest {
    private val server = ContentServer()
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * A getter, so each access asks the generated component for the repository again.
     */
    private val repository get() = (app.generatedComponent() as DaggerAppComponent.SingletonC).stickerRepository()

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun bundleTheServerLacksFailsAndLeavesTheStickerUndownloaded() {
        // Nothing is put on the server, so the bundle request finds no file.
        server.start()

        // The download status is stored as 1 before the work runs, so the 0 asserted afterwards
        // must come from the worker.
        val (state, sticker) = download(newSticker().apply { downloadStatus = 1 })

        assertEquals(WorkInfo.State.FAILED, state)
        // Exactly one request reached the bundle's category/type/name path during this run.
        assertEquals(1, server.hits("sticker/cute/sticker/cat.bundle"))
        // No file is left at the path the bundle would have been saved to under filesDir.
        assertFalse(File(app.filesDir, "sticker/cute/sticker/cat.bundle").exists())
        assertEquals(0, sticker.downloadStatus)
        assertTrue(sticker.isNewOrUpdate)
    }

    @Test
    fun theBundleIsAskedForUnderItsFoldersNotAsOneEscapedName() {
        server.start()
        MmkvPreferences.putString(CameraNavigatorImpl.KEY_BASE_URL, server.baseUrl())

        // The path the worker hands the service it is given: category/type/name.
        val call = (app.generatedComponent() as DaggerAppComponent.SingletonC).cdnDataService().downloadSticker("cute/sticker/cat.bundle")

        // The slashes in the passed path stay as separators rather than being escaped into one
        // segment, and they follow the service's own /sticker/ prefix.
        assertEquals("/sticker/cute/sticker/cat.bundle", call.request().url.encodedPath)
    }

    /**
     * Id 101 in category "cute", type "sticker", bundle "cat.bundle", stored already marked new,
     * so the test can check that the mark is kept.
     */
    private fun newSticker() = StickerBean(101, "cute", "sticker", "cat.bundle", "icon.png", false, 1).apply {
        description = "uuid-cat"
        isNewOrUpdate = true
    }

    /** Stores the sticker, enqueues its download with the input the sticker grid gives and waits for it. */
    private fun download(sticker: StickerBean): Pair<WorkInfo.State, StickerBean> {
        MmkvPreferences.putString(CameraNavigatorImpl.KEY_BASE_URL, server.baseUrl())
        runBlocking(Dispatchers.IO) { repository.upsertStickers(listOf(sticker)) }
        // The input keys and values are those the sticker grid gives the worker, taken from the
        // stored sticker.
        val request = OneTimeWorkRequest.Builder(StickerDownloadWorker::class.java).setInputData(
            Data.Builder().putInt("sticker_id", sticker.stickerId).putString("categoryName", sticker.categoryName)
                .putString("bundleType", sticker.bundleType).putString("bundleName", sticker.bundleName).build()
        ).build()
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        val deadline = System.currentTimeMillis() + 20_000
        // The info can be null before the request is visible, and != true treats null as not
        // finished yet.
        while (workManager.getWorkInfoById(request.id).get()?.state?.isFinished != true) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The sticker is read back from the repository rather than returned from memory, so it
        // shows what the worker wrote.
        return workManager.getWorkInfoById(request.id).get()!!.state to
            runBlocking(Dispatchers.IO) { repository.getStickerType(sticker.stickerId) }
    }
}
