/*
 * Caches lists of classes keyed by a data, resource and transcode class triple, reusing keys the
 * same way LoadPathCache does. get borrows the spare MultiClassKey from reusableKey, fills it,
 * reads under the cache lock and hands it back. put always stores a new key, so stored keys are
 * never refilled. get returns null for a triple that was never put.
 */
package app.registry;

import com.bumptech.glide.util.MultiClassKey;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MultiClassListCache {
    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();
    public final ArrayMap cache = new ArrayMap();

    public List get(Class dataClass, Class resourceClass, Class transcodeClass) {
        MultiClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }

        final List<Class> result;
        synchronized (cache) {
            result = (List) cache.get(key);
        }

        reusableKey.set(key);
        return result;
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, List<Class> data) {
        synchronized (cache) {
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), data);
        }
    }
}
