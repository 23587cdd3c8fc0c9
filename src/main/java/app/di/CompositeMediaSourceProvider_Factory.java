/*
 * Static Dagger factory helper that builds the CompositeMediaSource from the MediaStore data
 * source, the local media and album repositories and a coroutine scope, passing all four on to
 * GalleryModule.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;

import gallery.AlbumRepository;
import gallery.CompositeMediaSource;
import gallery.MediaRepository;
import gallery.MediaStoreDataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class CompositeMediaSourceProvider_Factory implements Factory {
    public static CompositeMediaSource createCompositeMediaSource(
            MediaStoreDataSource remoteMediaDataSource,
            MediaRepository localMediaDataSource,
            AlbumRepository localAlbumDataSource,
            CoroutineScope externalScope) {
        // The module returns a MediaRepositoryImpl typed as CompositeMediaSource, and
        // checkNotNullFromProvides throws if that is null.
        return (CompositeMediaSource) Preconditions.checkNotNullFromProvides(GalleryModule.INSTANCE.provideCompositeMediaSource(remoteMediaDataSource, localMediaDataSource, localAlbumDataSource, externalScope));
    }
}
