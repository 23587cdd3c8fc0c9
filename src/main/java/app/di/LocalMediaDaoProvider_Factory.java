package app.di;

import app.gallery.dao2.CacheDao;

import fenvaro.gallery.data.db.AppMediaDatabase;

import Th.c_2;
import Th.d_2;

/**
 * Static entry point that delegates to provideLocalMediaDao and casts the result.
 */
public abstract class LocalMediaDaoProvider_Factory implements d_2 {
    public static CacheDao createLocalMediaDao(AppMediaDatabase db) {
        return (CacheDao) c_2.c(GalleryModule.INSTANCE.provideLocalMediaDao(db));
    }
}
