package util;

/**
 * Drops events that come too soon after the previous one.
 */
public final class ThrottleUtils {
    private static long lastTime;

    private ThrottleUtils() {
    }

    /** True when less than intervalMs passed since the last call that returned false. */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = System.currentTimeMillis();
        if (now - lastTime < intervalMs) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
