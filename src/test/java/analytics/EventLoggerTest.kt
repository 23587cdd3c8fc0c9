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
        EventLogger.logEvent(app, "sticker", Pair("sticker_use_count", "3"))
        EventLogger.logEvent(app, "sticker", Pair("sticker_use_count", "4"))
        EventLogger.logEvent(app, "ad", Pair("ad_fail", "ad_interstitial"))

        assertTrue(ShadowLog.getLogsForTag("FA").any {
            it.msg == "Logging event: name=sticker, params=Bundle[{sticker_use_count=3}]"
        })
        // The store is written on the statistics manager's own threads.
        val dao = StatisticsManager.getInstance(app).database.statisticsDao()
        var byName = offMain { dao.eventsByName }
        for (i in 0 until 100) {
            if (byName.values.sumOf { it.size } == 3) break
            Thread.sleep(20)
            byName = offMain { dao.eventsByName }
        }
        assertEquals(setOf("sticker", "ad"), byName.keys)
        assertEquals(2, byName.getValue("sticker").size)
        // With no user reported yet, events carry no user id.
        assertEquals("", byName.getValue("ad").single().userId)
    }
}
