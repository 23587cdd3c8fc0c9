package com.faceunity.fu_ui.data.remote

import android.os.Looper
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.base.DaggerAppComponent
import app.camera.settings.MmkvPreferences
import app.checksum.CameraNavigatorImpl
import app.sticker.util.StickerUtils
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerBean
import com.fenvaro.lib.photos.download.server.ContentServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A sticker's bundle is downloaded from the server the base-URL setting names, into the sticker's place. */
@RunWith(AppTestRunner::class)
class StickerDownloadWorkerTest {
    private val server = ContentServer()
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val repository get() = (app.generatedComponent() as DaggerAppComponent.SingletonC).stickerRepository()

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun stickerBundleIsSavedWhereTheStickerLivesAndMarkedDownloaded() {
        val bundle = byteArrayOf(3, 1, 4, 1, 5)
        server.put("sticker/cute/sticker/cat.bundle", bundle).start()

        val (state, sticker) = download(newSticker())

        assertEquals(WorkInfo.State.SUCCEEDED, state)
        val file = File(StickerUtils.resolvePath(sticker, app))
        assertEquals(File(app.filesDir, "sticker/cute/sticker/cat.bundle"), file)
        assertArrayEquals(bundle, file.readBytes())
        assertEquals(2, sticker.downloadStatus)
        assertFalse(sticker.isNewOrUpdate)
        // The stored name stays.
        assertEquals("uuid-cat", sticker.description)
    }

    @Test
    fun bundleTheServerLacksFailsAndLeavesTheStickerUndownloaded() {
        server.start()

        val (state, sticker) = download(newSticker().apply { downloadStatus = 1 })

        assertEquals(WorkInfo.State.FAILED, state)
        assertEquals(1, server.hits("sticker/cute/sticker/cat.bundle"))
        assertFalse(File(app.filesDir, "sticker/cute/sticker/cat.bundle").exists())
        assertEquals(0, sticker.downloadStatus)
        assertTrue(sticker.isNewOrUpdate)
    }

    private fun newSticker() = StickerBean(101, "cute", "sticker", "cat.bundle", "icon.png", false, 1).apply {
        description = "uuid-cat"
        isNewOrUpdate = true
    }

    /** Stores the sticker, enqueues its download with the input the sticker grid gives and waits for it. */
    private fun download(sticker: StickerBean): Pair<WorkInfo.State, StickerBean> {
        MmkvPreferences.putString(CameraNavigatorImpl.KEY_BASE_URL, server.baseUrl())
        runBlocking(Dispatchers.IO) { repository.upsertStickers(listOf(sticker)) }
        val request = OneTimeWorkRequest.Builder(StickerDownloadWorker::class.java).setInputData(
            Data.Builder().putInt("sticker_id", sticker.stickerId).putString("categoryName", sticker.categoryName)
                .putString("bundleType", sticker.bundleType).putString("bundleName", sticker.bundleName).build()
        ).build()
        val workManager = WorkManager.getInstance(app)
        workManager.enqueue(request)
        val deadline = System.currentTimeMillis() + 20_000
        while (workManager.getWorkInfoById(request.id).get()?.state?.isFinished != true) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return workManager.getWorkInfoById(request.id).get()!!.state to
            runBlocking(Dispatchers.IO) { repository.getStickerType(sticker.stickerId) }
    }
}
