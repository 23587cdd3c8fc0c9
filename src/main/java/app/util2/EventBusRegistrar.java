/*
 * Registers and unregisters subscribers on the default greenrobot EventBus, checking registration
 * first so that repeated calls do nothing.
 */
package app.util2;

import org.greenrobot.eventbus.EventBus;

public final class EventBusRegistrar {
    
    public static final EventBusRegistrar INSTANCE = new EventBusRegistrar();
    
    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        // EventBus.register throws for a subscriber that is already registered, so this check
        // makes register idempotent.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }
    
    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }
}
