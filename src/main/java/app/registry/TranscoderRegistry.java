/*
 * Looks up ResourceEncoders by resource class on a first-match basis: get scans entries in
 * registration order and returns the first whose fromClass is the given class or a supertype of
 * it, or null. An entry for Object registered before one for String therefore also answers
 * get(String), and the String entry is never reached.
 */
package app.registry;

import com.bumptech.glide.load.ResourceEncoder;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
    public final List<TranscoderEntry<?>> transcoders = new ArrayList<>();

    public synchronized <Z> void register(Class<Z> fromClass, ResourceEncoder transcoder) {
        transcoders.add(new TranscoderEntry<>(fromClass, transcoder));
    }

    public synchronized <T> ResourceEncoder get(Class<T> fromClass) {
        int size = transcoders.size();
        for (int i = 0; i < size; i++) {
            TranscoderEntry<?> entry = transcoders.get(i);
            if (entry.handles(fromClass)) {
                return entry.transcoder;
            }
        }
        return null;
    }

    public static final class TranscoderEntry<Z> {
        public final Class<Z> fromClass;
        public final ResourceEncoder transcoder;

        public TranscoderEntry(Class<Z> fromClass, ResourceEncoder transcoder) {
            this.fromClass = fromClass;
            this.transcoder = transcoder;
        }

        public boolean handles(Class<?> resourceClass) {
            return fromClass.isAssignableFrom(resourceClass);
        }
    }
}
