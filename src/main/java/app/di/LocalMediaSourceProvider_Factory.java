package app.di;

import android.content.Context;

import app.gallery.dao2.CacheDao;

import gallery.MediaRepository;

import Th.c_2;
import Th.d_2;

/**
 * Static entry point; the returned MediaRepository is built over the CacheDao given here.
 */
public abstract class LocalMediaSourceProvider_Factory implements d_2 {
    public static MediaRepository createLocalMediaSource(Context context, CacheDao localMediaDao) {
        return (MediaRepository) c_2.c(GalleryModule.INSTANCE.provideLocalMediaSource(context, localMediaDao));
    }
}
