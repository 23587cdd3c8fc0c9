/*
 * Checks how AppConfiguration2 follows Play split-install sessions for language packs, through its
 * shared languageStatusMap and its queue of waiting languages. States are built with
 * SplitInstallSessionState.create and fed to handleState in order: a download in progress, an
 * install failure over the session limit, the install of the current pack, and a failed pack.
 * Because the map is one shared object read live, each assertion sees whatever entry the latest
 * state left for that language.
 */
package app.checksum

import app.checksum.AppConfiguration2.LanguageStatus
import com.faceunity.camera6.AppTestRunner
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
class AppConfiguration2Test {

    /**
     * Builds a state with session id 1, no error code and no split modules, naming the one
     * language the session carries; the byte counts default to 0 for states that report no
     * progress.
     */
    private fun state(status: Int, language: String, downloaded: Long = 0, total: Long = 0) =
        SplitInstallSessionState.create(1, status, 0, downloaded, total, emptyList(), listOf(language))

    /**
     * Runs the main looper twenty times with a 5 ms sleep between runs, about 100 ms in all, so
     * work that posts back to the main thread from elsewhere gets handled.
     */
    private fun settle() = repeat(20) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }

    @Test
    fun packStatesAreTrackedAndALanguageOverTheSessionLimitInstallsAfterTheCurrentOne() {
        val context = RuntimeEnvironment.getApplication()
        val statuses = AppConfiguration2.languageStatusMap

        // 5L shl 20 and 10L shl 20 are 5 × 1,048,576 and 10 × 1,048,576 bytes, and the status
        // holds them as 5 and 10, so it counts in units of 2^20 bytes.
        AppConfiguration2.handleState(context, state(SplitInstallSessionStatus.DOWNLOADING, "fr", 5L shl 20, 10L shl 20))
        val progress = statuses["fr"] as LanguageStatus.Downloading
        assertEquals(5f, progress.downloaded)
        assertEquals(10f, progress.total)

        // Play refuses a second session: the language waits in the queue and the caller is told.
        var limitReported = false
        AppConfiguration2.onInstallFailure({ limitReported = true }, "de", context,
            SplitInstallException(SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED))
        assertTrue(limitReported)
        assertTrue(AppConfiguration2.INSTANCE.isLanguageQueued("de"))

        // When the pack in progress is installed, the queued one is asked for.
        AppConfiguration2.handleState(context, state(SplitInstallSessionStatus.INSTALLED, "fr"))
        // The request for the queued language completes through work that reaches the main looper,
        // so the looper is settled before the status of de is read.
        settle()
        assertEquals(LanguageStatus.Installed.INSTANCE, statuses["fr"])
        assertFalse(AppConfiguration2.INSTANCE.isLanguageQueued("de"))
        assertEquals(LanguageStatus.Installed.INSTANCE, statuses["de"])

        // A failed pack is missing again; Play's "id" is the map's "in".
        AppConfiguration2.handleState(context, state(SplitInstallSessionStatus.FAILED, "id"))
        assertEquals(LanguageStatus.Uninstalled.INSTANCE, statuses["in"])
    }
}
