/*
 * Holds the gallery data-layer provider methods on a single INSTANCE, which the static factory
 * helpers in this package call. Building starts from a Context: the database comes from
 * AppMediaDatabase.Companion.getInstance, and the DAOs are read off that database. The MediaStore
 * and local media sources are built from the Context plus the cache DAO. The composite source
 * joins those sources with an album repository and an external coroutine scope. Each provider
 * throws through Intrinsics.checkNotNullParameter, naming the parameter, when an argument is null.
 */
package app.di;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import app.gallery.dao2.AlbumDao;
import app.gallery.dao2.CacheDao;

import fenvaro.gallery.data.db.AppMediaDatabase;

import gallery.AlbumRepository;
import gallery.CompositeMediaSource;
import gallery.MediaRepository;
import gallery.MediaRepositoryImpl;
import gallery.MediaStoreDataSource;
import gallery.MediaStoreSource;

import kotlin.jvm.internal.Intrinsics;

public final class GalleryModule {
    public static final GalleryModule INSTANCE = new GalleryModule();

    public final AppMediaDatabase provideAppMediaDatabase(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return AppMediaDatabase.Companion.getInstance(context);
    }

    public final MediaStoreSource provideMediaStoreSource(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new MediaStoreSource(context);
    }

    /**
     * Both DAO providers read from the database that is passed in, so which DAO instance is
     * returned depends on AppMediaDatabase.
     */
    public final AlbumDao provideAlbumDao(AppMediaDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        return db.albumDao();
    }

    public final MediaRepository provideLocalMediaSource(Context context, CacheDao localMediaDao) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(localMediaDao, "localMediaDao");
        return new MediaRepository(context, localMediaDao);
    }

    public final CacheDao provideLocalMediaDao(AppMediaDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        return db.cacheDao();
    }

    /**
     * The declared return type requires MediaRepositoryImpl to be a CompositeMediaSource. Work
     * that the implementation starts runs in the externalScope the caller supplies, not in a scope
     * created here.
     */
    public final CompositeMediaSource provideCompositeMediaSource(MediaStoreDataSource remoteMediaDataSource, MediaRepository localMediaDataSource, AlbumRepository localAlbumDataSource, CoroutineScope externalScope) {
        Intrinsics.checkNotNullParameter(remoteMediaDataSource, "remoteMediaDataSource");
        Intrinsics.checkNotNullParameter(localMediaDataSource, "localMediaDataSource");
        Intrinsics.checkNotNullParameter(localAlbumDataSource, "localAlbumDataSource");
        Intrinsics.checkNotNullParameter(externalScope, "externalScope");
        return new MediaRepositoryImpl(remoteMediaDataSource, localMediaDataSource, localAlbumDataSource, externalScope);
    }

    /**
     * This MediaStore data source takes the same kind of CacheDao as provideLocalMediaSource, so
     * both can share the cache tables when given the same DAO.
     */
    public final MediaStoreDataSource provideRemoteMediaSource(Context context, CacheDao localMediaDao) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(localMediaDao, "localMediaDao");
        return new MediaStoreDataSource(context, localMediaDao);
    }
}
