/*
 * Formats a duration in milliseconds as minutes:seconds, zero-padding either part when it is below
 * ten.
 */
package gallery.util;

import kotlin.jvm.internal.Intrinsics;

public abstract class TimeFormatKt {
    public static final String formatDuration(long durationMillis) {
        StringBuilder builder = new StringBuilder();
        // -1 is a sentinel shown as 00:00. Other values drop fractional seconds: 65,999 ms gives
        // 65 s, minutes 1, seconds 5, so 01:05. Minutes are not capped, so 6,000,000 ms gives
        // 100:00.
        if (durationMillis != -1) {
            int totalSeconds = (int) (durationMillis / 1000);
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            if (minutes >= 0 && minutes < 10) {
                builder.append("0");
            }
            builder.append(minutes);
            builder.append(":");
            if (seconds >= 0 && seconds < 10) {
                builder.append("0");
            }
            builder.append(seconds);
        } else {
            builder.append("00:00");
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }
}
