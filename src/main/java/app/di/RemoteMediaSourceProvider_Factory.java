/*
 * Static Dagger factory helper that builds the MediaStoreDataSource from a Context and a CacheDao
 * through GalleryModule, throwing through checkNotNullFromProvides on a null result.
 */
package app.di;

import android.content.Context;

import app.gallery.dao2.CacheDao;

import gallery.MediaStoreDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class RemoteMediaSourceProvider_Factory implements Factory {
    public static MediaStoreDataSource createRemoteMediaSource(Context context, CacheDao localMediaDao) {
        return (MediaStoreDataSource) Preconditions.checkNotNullFromProvides(GalleryModule.INSTANCE.provideRemoteMediaSource(context, localMediaDao));
    }
}
