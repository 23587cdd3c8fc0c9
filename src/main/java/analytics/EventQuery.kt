package analytics

import android.content.Context
import app.statistics.StatisticsApi
import app.statistics2.getAppName
import com.fenvaro.promotion.statistics.po.QueryEvent
import java.io.IOException

/** Asks the statistics server how often the app's events of a name fired. */
object EventQuery {
    /**
     * One QueryEvent per event the server counted under [eventName], at most [pageSize] of them.
     * A failed call or an answer whose head code is not 200 throws.
     */
    fun queryEvent(context: Context, eventName: String, pageSize: Int): List<QueryEvent> {
        val response = StatisticsApi.getService(context, true)
            .queryStatisticsEvent(context.getAppName().orEmpty(), eventName, pageSize).execute()
        val result = response.body()
        if (!response.isSuccessful || result == null || result.head.code != 200) {
            throw IOException("statistics query $eventName failed: ${response.code()} ${result?.head}")
        }
        return result.events
    }
}
