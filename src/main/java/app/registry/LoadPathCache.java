package app.registry;

import F3.j_2;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.glide.i_2;
import app.glide.w_2;

import x3.g_2;

public class LoadPathCache {
    /**
     * put stores this in place of null, so a cached "no path" differs from a cache miss, where get
     * returns null.
     */
    public static final w_2 EMPTY_LOAD_PATH =
            new w_2(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new i_2(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new g_2(),
                                    null)),
                    null);
    public final w.a_2 loadPaths = new w.a_2();

    public final AtomicReference<j_2> reusableKey = new AtomicReference<>();

    /**
     * Looks up with a recycled key, then hands the key back for the next call.
     */
    public w_2 get(Class dataClass, Class resourceClass, Class transcodeClass) {
        j_2 key = obtainKey(dataClass, resourceClass, transcodeClass);
        final w_2 result;
        synchronized (loadPaths) {
            result = (w_2) loadPaths.get(key);
        }

        reusableKey.set(key);
        return result;
    }

    public final j_2 obtainKey(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // Usually, get() has already set the reusable key and we can just use it.
        j_2 key = reusableKey.getAndSet(null);
        // getAndSet(null) gives the recycled key to one caller at a time; a caller that finds none
        // builds a new key.
        if (key == null) {
            key = new j_2();
        }
        key.a(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isEmptyLoadPath(w_2 ogcFeaturesLoadPath) {
        return EMPTY_LOAD_PATH.equals(ogcFeaturesLoadPath);
    }

    /**
     * Always stores a new key, never the recycled one, because that instance is reused by later
     * lookups.
     */
    public void put(Class dataClass, Class resourceClass, Class transcodeClass, w_2 loadPath) {
        synchronized (loadPaths) {
            loadPaths.put(
                    new j_2(dataClass, resourceClass, transcodeClass),
                    loadPath == null ? EMPTY_LOAD_PATH : loadPath);
        }
    }
}
