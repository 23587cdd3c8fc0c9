/*
 * Static Dagger factory helper that builds the MediaRepository from a Context and a CacheDao
 * through GalleryModule, throwing through checkNotNullFromProvides on null.
 */
package app.di;

import android.content.Context;

import app.gallery.dao2.CacheDao;

import gallery.MediaRepository;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class LocalMediaSourceProvider_Factory implements Factory {
    public static MediaRepository createLocalMediaSource(Context context, CacheDao localMediaDao) {
        return (MediaRepository) Preconditions.checkNotNullFromProvides(GalleryModule.INSTANCE.provideLocalMediaSource(context, localMediaDao));
    }
}
