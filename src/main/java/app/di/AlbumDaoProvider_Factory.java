package app.di;

import app.gallery.dao2.AlbumDao;

import fenvaro.gallery.data.db.AppMediaDatabase;

import Th.c_2;
import Th.d_2;

/**
 * Static entry point that delegates to GalleryModule.INSTANCE.provideAlbumDao and casts the
 * result.
 */
public abstract class AlbumDaoProvider_Factory implements d_2 {
    public static AlbumDao createAlbumDao(AppMediaDatabase db) {
        return (AlbumDao) c_2.c(GalleryModule.INSTANCE.provideAlbumDao(db));
    }
}
