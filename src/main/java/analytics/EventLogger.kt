package analytics

import android.content.Context
import android.os.Bundle
import android.util.Pair
import app.statistics2.isStatisticsEnabled
import app.statistics3.StatisticsManager
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs an app event: to analytics with its parameters, and to the statistics store when the app
 * reports statistics.
 */
object EventLogger {
    @JvmStatic
    fun logEvent(context: Context, event: String, vararg params: Pair<String, String>) {
        val bundle = Bundle()
        params.forEach { bundle.putString(it.first, it.second) }
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
        if (context.isStatisticsEnabled()) {
            StatisticsManager.getInstance(context).recordEvent(event)
        }
    }
}
