/*
 * Renames one media file and keeps the media store row, the local database record and any featured
 * counterpart in agreement. renameItem resolves the stored plain record and the featured record
 * for the given item and updates the provider row first. It renames the file on disk only after
 * the provider accepts the change, and only then updates the DAO records. It returns the updated
 * copy on success and null on any failure, and sets and clears the MediaStoreObserver self-change
 * flag around the work.
 */
package app.album.move;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import app.gallery.dao.AppMediaDao;
import app.gallery.data.MediaStoreObserver;

import fenvaro.gallery.data.structure.bean.FeaturedImageItem;
import fenvaro.gallery.data.structure.bean.FeaturedVideoItem;
import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import settings.AlbumNames;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("ALL")
public final class RenameItemProcessor {
    public static final Companion DEFAULT = new Companion(null);
    public final ContentResolver contentResolver;
    public final AppMediaDao mediaDao;

    public RenameItemProcessor(AppMediaDao mAppMediaDao, ContentResolver mContentResolver) {
        super();
        Intrinsics.checkNotNullParameter(mAppMediaDao, "mAppMediaDao");
        Intrinsics.checkNotNullParameter(mContentResolver, "mContentResolver");
        mediaDao = mAppMediaDao;
        contentResolver = mContentResolver;
    }

    /**
     * newName is the new display name and newPath the full destination path. Example:
     * renameItem(item, "b.jpg", dir + "/b.jpg") sets both on a copy, writes them to the provider
     * and moves the file. Null comes back when no stored record or path exists, when the provider
     * updates no row, or when any step throws.
     */
    public final MediaItem renameItem(MediaItem mediaItem, String newName, String newPath) {
        MediaItem storedItem;
        MediaItem featuredItem;
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        Intrinsics.checkNotNullParameter(newName, "newName");
        Intrinsics.checkNotNullParameter(newPath, "newPath");
        MediaItem renamedItem = null;
        if (mediaItem instanceof FeaturedImageItem) {
            storedItem = mediaDao.findImageById(mediaItem.getMediaId());
            featuredItem = mediaItem;
        } else if (mediaItem instanceof FeaturedVideoItem) {
            storedItem = mediaDao.findVideoById(mediaItem.getMediaId());
            featuredItem = mediaItem;
        } else {
            if (mediaItem instanceof ImageItem) {
                featuredItem = mediaDao.findFeaturedImageById(mediaItem.getMediaId());
            } else {
                featuredItem = mediaItem instanceof VideoItem ? mediaDao.findFeaturedVideoById(mediaItem.getMediaId()) : null;
            }
            // A plain item is used as given rather than reloaded, and its featured counterpart may
            // be null.
            storedItem = mediaItem;
        }
        if (storedItem != null) {
            String path = storedItem.getPath();
            if (path == null) {
                return null;
            }
            File src = new File(path);
            File dest = new File(newPath);
            // Only the copy takes the new values, so the stored record is untouched if the rename
            // fails.
            MediaItem updatedItem = storedItem.copy();
            Intrinsics.checkNotNull(updatedItem);
            updatedItem.setPath(newPath);
            updatedItem.setDisplayPath(newName);
            ContentValues cv2 = new ContentValues();
            if (updatedItem instanceof ImageItem) {
                cv2.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
            } else {
                cv2.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
            }
            // DATA, the file path column, is written only without scoped storage; with scoped
            // storage only the display name goes to the provider.
            if (!AlbumNames.INSTANCE.useScopedStorage()) {
                if (updatedItem instanceof ImageItem) {
                    cv2.put(MediaStore.MediaColumns.DATA, newPath);
                } else {
                    cv2.put(MediaStore.MediaColumns.DATA, newPath);
                }
            }
            // Marks the following provider change as self-made; every exit after this point clears
            // the flag again.
            MediaStoreObserver.Companion.setSelfChange(true);
            try {
                ContentResolver contentResolver = this.contentResolver;
                Uri previewUri = updatedItem.getPreviewUri();
                // A null preview URI throws here; the catch below logs it and the method returns
                // null.
                Intrinsics.checkNotNull(previewUri);
                if (contentResolver.update(previewUri, cv2, null, null) > 0) {
                    // Under scoped storage the provider renames the file itself.
                    if (!src.renameTo(dest) && !AlbumNames.INSTANCE.useScopedStorage()) {
                        // When the disk rename fails without scoped storage, the row is put back
                        // to the old name and path so that it still matches the file.
                        ContentValues cv1 = new ContentValues();
                        cv1.put(MediaStore.MediaColumns.DISPLAY_NAME, src.getName());
                        cv1.put(MediaStore.MediaColumns.DATA, path);
                        contentResolver.update(previewUri, cv1, null, null);
                        MediaStoreObserver.Companion.setSelfChange(false);
                        return null;
                    }
                    // The DAO record type is chosen from the argument, not from the copy.
                    if (mediaItem instanceof ImageItem) {
                        mediaDao.updateImage((ImageItem) updatedItem);
                    } else if (mediaItem instanceof VideoItem) {
                        mediaDao.updateVideo((VideoItem) updatedItem);
                    }
                    // The featured counterpart gets the same path and display name and is saved
                    // through its own DAO method.
                    if (featuredItem != null) {
                        featuredItem.setPath(updatedItem.getPath());
                        featuredItem.setDisplayPath(updatedItem.getDisplayPath());
                        if (featuredItem instanceof FeaturedImageItem) {
                            mediaDao.updateFeaturedImage((FeaturedImageItem) featuredItem);
                        } else if (featuredItem instanceof FeaturedVideoItem) {
                            mediaDao.updateFeaturedVideo((FeaturedVideoItem) featuredItem);
                        }
                    }
                    renamedItem = updatedItem;
                }
            } catch (Exception e) {
                // Any exception is only logged; renamedItem is still null because it is assigned
                // last.
                Log.i("RenameItemProcessor", "renameItem " + e.getMessage());
            }
            MediaStoreObserver.Companion.setSelfChange(false);
        }
        return renamedItem;
    }

    public static final class Companion {
        public Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
