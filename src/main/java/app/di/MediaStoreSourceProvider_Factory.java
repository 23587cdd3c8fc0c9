package app.di;

import android.content.Context;

import gallery.MediaStoreSource;

import Th.c_2;
import Th.d_2;

/**
 * Static entry point that delegates to GalleryModule.INSTANCE.provideMediaStoreSource and casts
 * the result.
 */
public abstract class MediaStoreSourceProvider_Factory implements d_2 {
    public static MediaStoreSource createMediaStoreSource(Context context) {
        return (MediaStoreSource) c_2.c(GalleryModule.INSTANCE.provideMediaStoreSource(context));
    }
}
