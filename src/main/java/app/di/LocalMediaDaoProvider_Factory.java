/*
 * Static Dagger factory helper that reads the CacheDao off the given database through
 * GalleryModule and throws if the result is null.
 */
package app.di;

import app.gallery.dao2.CacheDao;

import fenvaro.gallery.data.db.AppMediaDatabase;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class LocalMediaDaoProvider_Factory implements Factory {
    public static CacheDao createLocalMediaDao(AppMediaDatabase db) {
        return (CacheDao) Preconditions.checkNotNullFromProvides(GalleryModule.INSTANCE.provideLocalMediaDao(db));
    }
}
