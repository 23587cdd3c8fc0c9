package app.render;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

/**
 * This class keeps {@link h_2} objects by key so that they can be re-used.
 * 这个类按键保存 h_2 对象以便重用。
 *
 * Internally, it uses a {@link BoundedCache} to keep the most recent
 * compositions.
 * 在内部，它使用 BoundedCache 来保存最近的合集。
 */
public class CompositionCache {
    public static final CompositionCache INSTANCE = new CompositionCache();
    /**
     * Passed to BoundedCache as its capacity, so at most twenty compositions are kept at once.
     */
    private static final int MAX_SIZE = 20;
    public final LruCache<String, LottieComposition> cache = new LruCache<>(MAX_SIZE);

    public static CompositionCache getInstance() {return INSTANCE;}

    /**
     * Get the composition with the given key, or null if the key is null.
     *
     * @param cacheKey The key the composition was cached with.
     */
    public LottieComposition getComposition(String cacheKey) {
        if (cacheKey == null) {
            return null;
        }

        // The cast holds only while every entry arrives through putComposition. The cache field is
        // public and can be filled directly.
        return (LottieComposition) cache.get(cacheKey);
    }

    /**
     * Cache the composition with the given key. Nothing is cached if the key is null.
     *
     * @param cacheKey    The key to cache the composition with.
     * @param composition The composition to cache
     */
    public void putComposition(String cacheKey, LottieComposition composition) {
        if (cacheKey == null) {
            return;
        }

        cache.put(cacheKey, composition);
    }
}
