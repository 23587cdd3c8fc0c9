/*
 * Callbacks fired as an event, identified by ID and name, starts and ends.
 */
package app.callback;

public interface EventListener {
    void onEventStart(int eventId, String eventName);
    void onEventEnd(int eventId, String eventName);
}
