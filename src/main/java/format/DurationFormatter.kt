package format

import java.util.Locale

/** A video's length as shown on its thumbnail: m:ss, or h:mm:ss from one hour. */
object DurationFormatter {
    fun format(durationMs: Long): String {
        val seconds = durationMs / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
    }
}
