/*
 * Runs the makeup-combination download job end to end against a local content server. Each test
 * points the base-URL preference at the server, marks the emulated active network as online and
 * validated, and enqueues the job through enqueueMakeupComb. It then polls WorkManager until the
 * jobs carrying the worker's class-name tag have finished, and reads the resulting row from the
 * app database's makeup DAO. The saved file under filesDir/makeup/comb, the row's state and path,
 * and the server's hit count are checked together for three cases: a served bundle, a path the
 * server lacks, and a server that has already stopped.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.WorkManager
import app.base.DaggerAppComponent
import app.camera.settings.MmkvPreferences
import app.checksum.CameraNavigatorImpl
import app.json.model.DownloadState
import app.makeup.model.MakeupCombBundle
import app.makeup2.MakeupCombDownloadKt
import com.faceunity.camera6.AppTestRunner
import com.faceunity.camera6.MyApplication
import com.fenvaro.lib.photos.download.server.ContentServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** A remote makeup combination is downloaded from the server the base-URL setting names. */
@RunWith(AppTestRunner::class)
class MakeupCombDownloadWorkerTest {
    /**
     * A fresh server per test instance; stopServer stops it after each test.
     */
    private val server = ContentServer()
    private val app = RuntimeEnvironment.getApplication() as MyApplication

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun remoteCombinationDownloadsIntoMakeupCombAndIsMarkedDownloaded() {
        // Arbitrary bytes; the test only compares the saved file with them byte for byte.
        val bundle = byteArrayOf(7, 1, 2, 3, 4)
        server.put("makeup/comb/sweet.bundle", bundle).start()

        val row = download("sweet.bundle")

        val file = File(app.filesDir, "makeup/comb/sweet.bundle")
        assertTrue(file.exists())
        assertArrayEquals(bundle, file.readBytes())
        // Exactly one request for the path is required.
        assertEquals(1, server.hits("makeup/comb/sweet.bundle"))
        assertEquals(DownloadState.STATE_DOWNLOADED, row.state)
        // The row records the saved file's absolute path, the same path the test opened.
        assertEquals(file.absolutePath, row.filePath)
    }

    @Test
    fun combinationTheServerLacksStaysRemoteWithNoFile() {
        // Started with nothing stored, so the request for gone.bundle reaches the server but finds
        // no content there.
        server.start()

        val row = download("gone.bundle")

        // The single hit shows the worker did reach the server; the row keeping STATE_REMOTE with
        // a null path is how the missing bundle shows up.
        assertEquals(1, server.hits("makeup/comb/gone.bundle"))
        assertFalse(File(app.filesDir, "makeup/comb/gone.bundle").exists())
        assertEquals(DownloadState.STATE_REMOTE, row.state)
        assertNull(row.filePath)
    }

    @Test
    fun combinationWhoseServerIsGoneStaysRemoteForALaterTry() {
        // The server stops before the request, so the download fails with an I/O error.
        val baseUrl = server.start().baseUrl()
        // The address is captured while the server runs and passed to download explicitly, because
        // download's default argument is read at call time.
        server.stop()

        val row = download("lost.bundle", baseUrl)

        assertFalse(File(app.filesDir, "makeup/comb/lost.bundle").exists())
        assertEquals(DownloadState.STATE_REMOTE, row.state)
    }

    /** Enqueues the download as the style panel does, on an online device, and waits for it. */
    private fun download(fileName: String, baseUrl: String = server.baseUrl()): MakeupCombBundle {
        // Set before enqueueing, so the job is pointed at this server's address.
        MmkvPreferences.putString(CameraNavigatorImpl.KEY_BASE_URL, baseUrl)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // The active network gets INTERNET and VALIDATED capabilities, so the device reads as
        // online.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val workManager = WorkManager.getInstance(app)
        MakeupCombDownloadKt.enqueueMakeupComb(workManager, fileName)
        val tag = MakeupCombDownloadWorker::class.java.name
        // Polls for up to 20 seconds. The loop ends once at least one job with the tag exists and
        // all such jobs are in a finished state (succeeded, failed or cancelled); requiring a
        // non-empty list keeps it from ending before the job shows up.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline &&
            !workManager.getWorkInfosByTag(tag).get().let { infos -> infos.isNotEmpty() && infos.all { it.state.isFinished } }
        ) {
            // Running the main looper's queued work and then sleeping briefly gives both
            // main-thread and background work a chance to progress between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The DAO read runs blocking on the IO dispatcher; the !! fails the test with a
        // NullPointerException if no row exists for the file name.
        return runBlocking(Dispatchers.IO) {
            (app.generatedComponent() as DaggerAppComponent.SingletonC).appDatabase().makeupDao()
                .getCombBundleByFileName(fileName)
        }!!
    }
}
