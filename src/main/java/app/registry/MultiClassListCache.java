package app.registry;

import F3.j_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MultiClassListCache {
    public final AtomicReference<j_2> reusableKey = new AtomicReference<>();
    public final w.a_2 cache = new w.a_2();

    /**
     * Returns the cached list, or null on a miss. The key is recycled through reusableKey, taken
     * with getAndSet(null) so only one caller uses it at a time.
     */
    public List get(Class dataClass, Class resourceClass, Class transcodeClass) {
        j_2 key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new j_2(dataClass, resourceClass, transcodeClass);
        } else {
            key.a(dataClass, resourceClass, transcodeClass);
        }

        final List<Class> result;
        synchronized (cache) {
            result = (List) cache.get(key);
        }

        reusableKey.set(key);
        return result;
    }

    /**
     * Stores a new key because the recycled one is reused after get returns.
     */
    public void put(Class dataClass, Class resourceClass, Class transcodeClass, List<Class> data) {
        synchronized (cache) {
            cache.put(new j_2(dataClass, resourceClass, transcodeClass), data);
        }
    }
}
