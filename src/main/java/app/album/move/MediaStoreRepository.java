/*
 * Holds an AppMediaDao and a ContentResolver, rejecting null for either at construction; no
 * operations on them are defined here.
 */
package app.album.move;

import android.content.ContentResolver;

import app.gallery.dao.AppMediaDao;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("ALL")
public final class MediaStoreRepository {
    public final ContentResolver contentResolver;
    public final AppMediaDao mediaDao;

    public MediaStoreRepository(AppMediaDao mAppMediaDao, ContentResolver mContentResolver) {
        super();
        Intrinsics.checkNotNullParameter(mAppMediaDao, "mAppMediaDao");
        Intrinsics.checkNotNullParameter(mContentResolver, "mContentResolver");
        mediaDao = mAppMediaDao;
        contentResolver = mContentResolver;
    }
}
