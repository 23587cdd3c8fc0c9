package app.mediasave

import java.util.Locale

object MediaSaveUtils {
    /**
     * A recording time as two-digit fields, hours and minutes only when asked for: 65 000 ms with
     * (false, true) gives "01:05", with (true, true) "00:01:05", with (false, false) "65".
     */
    @JvmStatic
    fun formatTime(timeMs: Long, showHours: Boolean, showMinutes: Boolean): String {
        val seconds = timeMs.coerceAtLeast(0) / 1000
        return when {
            showHours -> String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
            showMinutes -> String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
            else -> String.format(Locale.US, "%02d", seconds)
        }
    }
}
