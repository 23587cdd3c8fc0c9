package util

import java.util.Locale
import java.util.concurrent.TimeUnit

/** Playback times as the video editor shows them. */
object TimeFormatter {
    /** "m:ss", or "h:mm:ss" from an hour on; for example 75_000 ms gives "1:15". */
    @JvmStatic
    fun formatTime(locale: Locale, timeMs: Long): String {
        val total = TimeUnit.MILLISECONDS.toSeconds(timeMs.coerceAtLeast(0))
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val seconds = total % 60
        return if (hours > 0) String.format(locale, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(locale, "%d:%02d", minutes, seconds)
    }
}
