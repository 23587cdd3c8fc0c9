/*
 * Static Dagger factory helper that returns whatever AppMediaDatabase.Companion.getInstance gives
 * for the context, reached through GalleryModule, and throws through checkNotNullFromProvides on a
 * null result.
 */
package app.di;

import android.content.Context;

import fenvaro.gallery.data.db.AppMediaDatabase;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AppMediaDatabaseProvider_Factory implements Factory {
    public static AppMediaDatabase createAppMediaDatabase(Context context) {
        // The cast assumes checkNotNullFromProvides returns its argument's runtime type.
        return (AppMediaDatabase) Preconditions.checkNotNullFromProvides(GalleryModule.INSTANCE.provideAppMediaDatabase(context));
    }
}
