package app.di;

import android.content.Context;

import app.gallery.dao2.CacheDao;

import gallery.MediaStoreDataSource;

import Th.c_2;
import Th.d_2;

/**
 * Static entry point; the returned MediaStoreDataSource shares the CacheDao passed in.
 */
public abstract class RemoteMediaSourceProvider_Factory implements d_2 {
    public static MediaStoreDataSource createRemoteMediaSource(Context context, CacheDao localMediaDao) {
        return (MediaStoreDataSource) c_2.c(GalleryModule.INSTANCE.provideRemoteMediaSource(context, localMediaDao));
    }
}
