/*
 * Static Dagger factory helper that creates a MediaStoreSource for the given Context through
 * GalleryModule and throws if the provider returns null.
 */
package app.di;

import android.content.Context;

import gallery.MediaStoreSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MediaStoreSourceProvider_Factory implements Factory {
    public static MediaStoreSource createMediaStoreSource(Context context) {
        return (MediaStoreSource) Preconditions.checkNotNullFromProvides(GalleryModule.INSTANCE.provideMediaStoreSource(context));
    }
}
