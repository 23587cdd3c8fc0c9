/*
 * Maps data classes to Glide Encoders by first match: register appends an entry, and get returns
 * the encoder of the earliest entry whose class is the requested class or a supertype of it, or
 * null when none matches. Both methods synchronize on the registry.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    public final List<EncoderEntry<?>> entries = new ArrayList<>();

    public synchronized <T> void register(Class<T> dataClass, com.bumptech.glide.load.Encoder encoder) {
        entries.add(new EncoderEntry<>(dataClass, encoder));
    }

    public synchronized <T> com.bumptech.glide.load.Encoder get(Class<T> dataClass) {
        for (EncoderEntry<?> entry : entries) {
            if (entry.handles(dataClass)) {
                return entry.encoder;
            }
        }
        return null;
    }

    public static final class EncoderEntry<T> {
        public final Class<T> handledClass;
        public final com.bumptech.glide.load.Encoder encoder;

        public EncoderEntry(Class<T> handledClass, com.bumptech.glide.load.Encoder encoder) {
            this.handledClass = handledClass;
            this.encoder = encoder;
        }

        public boolean handles(Class<?> dataClass) {
            return handledClass.isAssignableFrom(dataClass);
        }
    }
}
