/*
 * Keeps one process-wide MediaRepository that wraps a MediaRepository2 as its MediaDataSource.
 * Callers use create or Companion.getOrCreate, which builds the instance on the first call and
 * returns the stored one afterwards. getDataSource then gives access to the data source
 * operations.
 */
package app.gallery.data;

import android.content.ContentResolver;
import android.content.Context;

import app.gallery.callback.MediaStoreListener;
import app.gallery.dao.AppMediaDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MediaRepository {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared slot read and written by getOrCreate; it is public and settable, so setInstance
     * replaces what later getOrCreate calls return.
     */
    public static MediaRepository instance;
    public final MediaDataSource dataSource;

    /**
     * The marker argument is not read; this only forwards to the four-argument constructor.
     */
    public MediaRepository(Context context, ContentResolver contentResolver, AppMediaDao appMediaDao, MediaStoreListener mediaStoreListener, DefaultConstructorMarker marker) {
        this(context, contentResolver, appMediaDao, mediaStoreListener);
    }

    /**
     * The process-wide instance, built on the first call (see Companion.getOrCreate).
     */
    public static MediaRepository create(Context context, ContentResolver contentResolver, AppMediaDao appMediaDao, MediaStoreListener listener) {
        return Companion.getOrCreate(context, contentResolver, appMediaDao, listener);
    }

    public static final MediaRepository getInstance() {
        return instance;
    }

    public static final void setInstance(MediaRepository mediaRepository) {
        instance = mediaRepository;
    }

    public final MediaDataSource getDataSource() {
        return this.dataSource;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Synchronized on the Companion, so two threads calling at once cannot both see null and
         * build two repositories. The arguments are used only on the first call; later calls
         * return the stored instance and ignore the new context, resolver, dao and listener.
         */
        public final synchronized MediaRepository getOrCreate(Context mApplicationContext, ContentResolver mContentResolver, AppMediaDao mAppMediaDao, MediaStoreListener listener) {
            if (getInstance() == null) {
                setInstance(new MediaRepository(mApplicationContext, mContentResolver, mAppMediaDao, listener, null));
            }
            MediaRepository mediaRepository = getInstance();
            return mediaRepository;
        }
    }

    /**
     * Each repository builds its own MediaRepository2 from the given arguments, so there is one
     * per process only while construction goes through getOrCreate.
     */
    public MediaRepository(Context context, ContentResolver contentResolver, AppMediaDao appMediaDao, MediaStoreListener listener) {
        this.dataSource = new MediaRepository2(context, contentResolver, appMediaDao, listener);
    }
}
