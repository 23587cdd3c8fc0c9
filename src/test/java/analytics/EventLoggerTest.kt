package analytics

import android.util.Pair
import app.statistics3.StatisticsManager
import com.faceunity.camera6.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(AppTestRunner::class)
class EventLoggerTest {

    /** Room refuses the main thread, as on a device. */
    private fun <T> offMain(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun eventGoesToAnalyticsAndToTheStatisticsStore() {
        val app = RuntimeEnvironment.getApplication()
        // The store is written on the statistics manager's own threads; other screens of this process may add rows too.
        val dao = StatisticsManager.getInstance(app).database.statisticsDao()
        fun rows(name: String) = offMain { dao.eventsByName }[name].orEmpty()
        val stickers = rows("sticker").size
        val ads = rows("ad")
        EventLogger.logEvent(app, "sticker", Pair("sticker_use_count", "3"))
        EventLogger.logEvent(app, "sticker", Pair("sticker_use_count", "4"))
        EventLogger.logEvent(app, "ad", Pair("ad_fail", "ad_interstitial"))

        assertTrue(ShadowLog.getLogsForTag("FA").any {
            it.msg == "Logging event: name=sticker, params=Bundle[{sticker_use_count=3}]"
        })
        for (i in 0 until 500) {
            if (rows("sticker").size == stickers + 2 && rows("ad").size == ads.size + 1) break
            Thread.sleep(20)
        }
        assertEquals(stickers + 2, rows("sticker").size)
        // With no user reported yet, events carry no user id.
        assertEquals("", (rows("ad") - ads.toSet()).single().userId)
    }
}
