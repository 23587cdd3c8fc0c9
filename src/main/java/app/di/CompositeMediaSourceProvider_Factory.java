package app.di;

import Lj.M_2;

import gallery.AlbumRepository;
import gallery.CompositeMediaSource;
import gallery.MediaRepository;
import gallery.MediaStoreDataSource;

import Th.c_2;
import Th.d_2;

/**
 * Static entry point that delegates to provideCompositeMediaSource with the arguments in the same
 * order.
 */
public abstract class CompositeMediaSourceProvider_Factory implements d_2 {
    public static CompositeMediaSource createCompositeMediaSource(
            MediaStoreDataSource remoteMediaDataSource,
            MediaRepository localMediaDataSource,
            AlbumRepository localAlbumDataSource,
            M_2 externalScope) {
        // The object built is a MediaRepositoryImpl, so this cast to its interface type holds.
        return (CompositeMediaSource) c_2.c(GalleryModule.INSTANCE.provideCompositeMediaSource(remoteMediaDataSource, localMediaDataSource, localAlbumDataSource, externalScope));
    }
}
