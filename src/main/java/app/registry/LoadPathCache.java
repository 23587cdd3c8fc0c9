/*
 * Caches Glide LoadPath objects keyed by a MultiClassKey of data, resource and transcode classes.
 * put stores EMPTY_LOAD_PATH when it receives null, so a cached missing path can be told apart
 * from an absent key. get builds its lookup key through obtainKey, which reuses a spare
 * MultiClassKey held in an AtomicReference instead of allocating one, and hands it back after the
 * read. put always stores a new key, since a reused key is filled again on later lookups.
 */
package app.registry;

import com.bumptech.glide.util.MultiClassKey;

import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

public class LoadPathCache {
    public static final LoadPath EMPTY_LOAD_PATH =
            new LoadPath(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new DecodePath(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new UnitTranscoder(),
                                    null)),
                    null);
    public final ArrayMap loadPaths = new ArrayMap();

    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();

    public LoadPath get(Class dataClass, Class resourceClass, Class transcodeClass) {
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        final LoadPath result;
        synchronized (loadPaths) {
            result = (LoadPath) loadPaths.get(key);
        }

        // The key is handed back only after the read; another thread takes it with getAndSet(null)
        // or builds its own, so two threads never fill the same key at once.
        reusableKey.set(key);
        return result;
    }

    public final MultiClassKey obtainKey(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // Usually, get() has already set the reusable key and we can just use it.
        MultiClassKey key = reusableKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isEmptyLoadPath(LoadPath ogcFeaturesLoadPath) {
        return EMPTY_LOAD_PATH.equals(ogcFeaturesLoadPath);
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, LoadPath loadPath) {
        synchronized (loadPaths) {
            loadPaths.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    loadPath == null ? EMPTY_LOAD_PATH : loadPath);
        }
    }
}
