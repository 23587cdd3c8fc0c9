package app.di;

import android.content.Context;

import fenvaro.gallery.data.db.AppMediaDatabase;

import Th.c_2;
import Th.d_2;

/**
 * Static entry point that delegates to GalleryModule.INSTANCE and casts the result.
 */
public abstract class AppMediaDatabaseProvider_Factory implements d_2 {
    public static AppMediaDatabase createAppMediaDatabase(Context context) {
        // The cast assumes c_2.c returns its argument's runtime type.
        return (AppMediaDatabase) c_2.c(GalleryModule.INSTANCE.provideAppMediaDatabase(context));
    }
}
