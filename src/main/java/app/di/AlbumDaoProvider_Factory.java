/*
 * Static Dagger factory helper that gets an AlbumDao from GalleryModule.provideAlbumDao and throws
 * if the provider returns null.
 */
package app.di;

import app.gallery.dao2.AlbumDao;

import fenvaro.gallery.data.db.AppMediaDatabase;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AlbumDaoProvider_Factory implements Factory {
    public static AlbumDao createAlbumDao(AppMediaDatabase db) {
        return (AlbumDao) Preconditions.checkNotNullFromProvides(GalleryModule.INSTANCE.provideAlbumDao(db));
    }
}
