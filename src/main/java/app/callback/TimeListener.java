/*
 * A single callback that delivers a millisecond time value, named as server time.
 */
package app.callback;

public interface TimeListener {
    void onTimeUpdate(long serverTimeMs);
}
