/*
 * Copies media files into another folder or album and registers the copies with the system media
 * store and the local database. copyItemsToFolder and copyItemsToAlbum drive a batch. For each
 * item, copyItemToFolder or copyItemToAlbum finds a free destination name, and insertMediaItem
 * copies the file and records the new entry. Copies collected in pendingItems during a batch are
 * announced to the data source once at its end, even when an item fails. Both batch methods set
 * the MediaStoreObserver self-change flag around the work, depending on whether scoped storage is
 * in use.
 */
package app.album.move;

import files.FileUtilsKt;
import files.FilenameUtilsKt;
import app.gallery.callback.ResultCallback;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import app.gallery.MediaStoreUtils;
import app.gallery.dao.AppMediaDao;
import app.gallery.data.MediaDataSource;
import app.gallery.data.MediaStoreObserver;

import fenvaro.gallery.data.structure.bean.AlbumItem;
import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import settings.AlbumNames;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("ALL")
public final class MediaItemCopier {
    public final ContentResolver contentResolver;
    public final MediaDataSource dataSource;
    public final AppMediaDao mediaDao;
    /**
     * Entries created by the current batch: cleared at the start of each batch, filled by
     * insertMediaItem, and passed to notifyMediaChanged at the end; both batch methods share it.
     */
    public final List pendingItems;

    public MediaItemCopier(AppMediaDao mAppMediaDao, ContentResolver mContentResolver, MediaDataSource mDataSourceContract) {
        super();
        Intrinsics.checkNotNullParameter(mAppMediaDao, "mAppMediaDao");
        Intrinsics.checkNotNullParameter(mContentResolver, "mContentResolver");
        Intrinsics.checkNotNullParameter(mDataSourceContract, "mDataSourceContract");
        mediaDao = mAppMediaDao;
        contentResolver = mContentResolver;
        dataSource = mDataSourceContract;
        pendingItems = new ArrayList();
    }

    public final void copyItemsToFolder(List mUpdatedMediaItems, String mAlbumName, ResultCallback listener) {
        Intrinsics.checkNotNullParameter(mUpdatedMediaItems, "mUpdatedMediaItems");
        Intrinsics.checkNotNullParameter(mAlbumName, "mAlbumName");
        List list = mUpdatedMediaItems;
        if (!list.isEmpty()) {
            // Marks the coming media store changes as self-made only when scoped storage is off;
            // the same condition clears the flag again after the batch.
            MediaStoreObserver.Companion.setSelfChange(!AlbumNames.INSTANCE.useScopedStorage());
            if (AlbumNames.INSTANCE.useScopedStorage()) {
                // Reverses the caller's list in place, so items are copied and reported last to
                // first, and the caller sees the reversed order afterwards.
                java.util.Collections.reverse(list);
            }
            int size = list.size();
            if (listener != null) {
                listener.onStart(size);
            }
            pendingItems.clear();
            try {
                try {
                    for (int i = 0; i < size; i++) {
                        copyItemToFolder((MediaItem) list.get(i), mAlbumName);
                        if (listener != null) {
                            listener.onProgress(i + 1);
                        }
                    }
                    // Skipped when the loop threw; the catch below announces the copies made
                    // before the failure.
                    if (pendingItems.size() > 0) {
                        dataSource.notifyMediaChanged(pendingItems);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pendingItems.size() > 0) {
                        dataSource.notifyMediaChanged(pendingItems);
                    }
                }
            } catch (Throwable t) {
                // Reached for throwables the inner catch does not take, such as an Error or a
                // failure inside notifyMediaChanged; the listener still gets onComplete before the
                // throwable propagates.
                if (listener != null) {
                    listener.onComplete();
                }
                throw t;
            }
            if (listener != null) {
                listener.onComplete();
            }
            // Under scoped storage the flag was set to false above, so there is nothing to reset.
            if (!AlbumNames.INSTANCE.useScopedStorage()) {
                MediaStoreObserver.Companion.setSelfChange(false);
            }
        }
    }

    /**
     * Same flow as copyItemsToFolder, except that each item's destination lies under the album's
     * own path instead of the root path plus a folder name.
     */
    public final void copyItemsToAlbum(List mUpdatedMediaItems, AlbumItem mAlbumItem, ResultCallback listener) {
        Intrinsics.checkNotNullParameter(mUpdatedMediaItems, "mUpdatedMediaItems");
        Intrinsics.checkNotNullParameter(mAlbumItem, "mAlbumItem");
        List list = mUpdatedMediaItems;
        if (!list.isEmpty()) {
            MediaStoreObserver.Companion.setSelfChange(!AlbumNames.INSTANCE.useScopedStorage());
            if (AlbumNames.INSTANCE.useScopedStorage()) {
                java.util.Collections.reverse(list);
            }
            int size = list.size();
            if (listener != null) {
                listener.onStart(size);
            }
            pendingItems.clear();
            try {
                try {
                    for (int i = 0; i < size; i++) {
                        copyItemToAlbum((MediaItem) list.get(i), mAlbumItem);
                        if (listener != null) {
                            listener.onProgress(i + 1);
                        }
                    }
                    if (pendingItems.size() > 0) {
                        dataSource.notifyMediaChanged(pendingItems);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pendingItems.size() > 0) {
                        dataSource.notifyMediaChanged(pendingItems);
                    }
                }
            } catch (Throwable t) {
                if (listener != null) {
                    listener.onComplete();
                }
                throw t;
            }
            if (listener != null) {
                listener.onComplete();
            }
            if (!AlbumNames.INSTANCE.useScopedStorage()) {
                MediaStoreObserver.Companion.setSelfChange(false);
            }
        }
    }

    public final void copyItemToAlbum(MediaItem mediaItem, AlbumItem mAlbumItem) {
        String path = mediaItem.getPath();
        if (path == null) {
            return;
        }
        File src = new File(path);
        // The copy keeps the source's display name and is placed directly under the album's path.
        String destPath = mAlbumItem.getPath() + File.separator + mediaItem.getDisplayPath();
        File dest = new File(destPath);
        int index = 1;
        // Append "(n)" to the file name until no file with that name exists.
        if (dest.exists()) {
            String displayPath = mediaItem.getDisplayPath();
            do {
                // Example: with a.jpg and a(1).jpg already present, the first pass tries a(1).jpg
                // and the second a(2).jpg, which is used; the counter restarts at 1 for every
                // item.
                destPath = mAlbumItem.getPath() + File.separator + FilenameUtilsKt.getBaseName(displayPath) + "(" + index + ")." + FilenameUtilsKt.getExtension(displayPath);
                dest = new File(destPath);
                index++;
            } while (dest.exists());
        }
        insertMediaItem(mediaItem, dest, src, destPath);
    }

    public final void copyItemToFolder(MediaItem mediaItem, String mAlbumName) {
        String path = mediaItem.getPath();
        if (path == null) {
            return;
        }
        File src = new File(path);
        int index = 1;
        // The destination is the configured root path, then the folder name, then the source's
        // display name; when that name is taken, the same numbered-suffix search as in
        // copyItemToAlbum follows.
        String destPath = AlbumNames.INSTANCE.getRootPath() + File.separator + mAlbumName + File.separator + mediaItem.getDisplayPath();
        File dest = new File(destPath);
        if (dest.exists()) {
            String displayPath = mediaItem.getDisplayPath();
            do {
                destPath = AlbumNames.INSTANCE.getRootPath() + File.separator + mAlbumName + File.separator + FilenameUtilsKt.getBaseName(displayPath) + "(" + index + ")." + FilenameUtilsKt.getExtension(displayPath);
                dest = new File(destPath);
                index++;
            } while (dest.exists());
        }
        insertMediaItem(mediaItem, dest, src, destPath);
    }

    /**
     * Creates the entry for one copy: item is the source, dest and path name the chosen
     * destination, and from is the source file. Only the non-scoped path adds the copy to
     * pendingItems and the DAO. Failures other than IOException propagate and end the calling
     * batch.
     */
    public final void insertMediaItem(MediaItem item, File dest, File from, String path) {
        // Edits go to the copy, so item keeps its source path for later steps such as insertImage.
        MediaItem copiedItem = item.copy();
        try {
            String useDirPath;
            File parentFile = dest.getParentFile();
            // mimeType2 receives the destination folder's name here; on the non-scoped path it is
            // overwritten later with the bucket name read from the provider.
            copiedItem.setMimeType2(parentFile != null ? parentFile.getName() : null);
            copiedItem.setPath(path);
            copiedItem.setDisplayPath(dest.getName());
            // The checksum is cleared so the copy does not carry the source's value.
            copiedItem.setChecksum(null);
            ContentValues contentValues = copiedItem.toContentValues();
            // Removing the id, bucket and title columns keeps the source's values for them out of
            // the inserted row.
            contentValues.remove(MediaStore.MediaColumns._ID);
            contentValues.remove(MediaStore.MediaColumns.BUCKET_ID);
            contentValues.remove(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
            contentValues.remove(MediaStore.MediaColumns.TITLE);
            if (AlbumNames.INSTANCE.useScopedStorage()) {
                ContentValues cv2 = new ContentValues();
                // Under scoped storage the file is written through MediaStoreUtils with its own
                // set of values: date taken, display name and title. Nothing is inserted when no
                // directory path is found for dest.
                useDirPath = MediaStoreUtils.INSTANCE.getMediaDirPath(dest, "", copiedItem instanceof ImageItem);
                if (copiedItem instanceof ImageItem) {
                    cv2.put(MediaStore.MediaColumns.DATE_TAKEN, Long.valueOf(copiedItem.getDateTaken()));
                    cv2.put(MediaStore.MediaColumns.DISPLAY_NAME, copiedItem.getDisplayPath());
                    cv2.put(MediaStore.MediaColumns.TITLE, copiedItem.getName());
                    if (useDirPath != null) {
                        MediaStoreUtils mediaStoreUtils = MediaStoreUtils.INSTANCE;
                        ContentResolver resolver = this.contentResolver;
                        String sourcePath = item.getPath();
                        Intrinsics.checkNotNull(sourcePath);
                        mediaStoreUtils.insertImage(resolver, sourcePath, useDirPath, cv2);
                    }
                } else if (copiedItem instanceof VideoItem) {
                    cv2.put(MediaStore.MediaColumns.DATE_TAKEN, Long.valueOf(copiedItem.getDateTaken()));
                    cv2.put(MediaStore.MediaColumns.DISPLAY_NAME, copiedItem.getDisplayPath());
                    cv2.put(MediaStore.MediaColumns.TITLE, copiedItem.getName());
                    if (useDirPath != null) {
                        MediaStoreUtils mediaStoreUtils = MediaStoreUtils.INSTANCE;
                        ContentResolver resolver = this.contentResolver;
                        String sourcePath = item.getPath();
                        Intrinsics.checkNotNull(sourcePath);
                        mediaStoreUtils.insertVideo(resolver, sourcePath, useDirPath, cv2);
                    }
                }
                // Items inserted this way are not added to the pending list or the local database.
                return;
            } else {
                // On Android 11 and later Files.copy is tried first and falls back to copyFile on
                // any IOException, including a destination that already exists; older versions use
                // copyFile directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        Files.copy(from.toPath(), dest.toPath());
                    } catch (IOException unused) {
                        FileUtilsKt.copyFile(from, dest);
                    }
                } else {
                    FileUtilsKt.copyFile(from, dest);
                }
                // The row is inserted into the collection given by the source item's thumbnail
                // URI; a null result leaves the copy without a new id, but it is still recorded
                // below.
                Uri uri = this.contentResolver.insert(item.getThumbnailUri(), contentValues);
                if (uri != null) {
                    // The new row's id is the last path segment of the returned URI and becomes
                    // the copy's media id.
                    long id = ContentUris.parseId(uri);
                    copiedItem.setMediaId((int) id);
                    Uri previewUri = copiedItem.getPreviewUri();
                    Cursor cursor = null;
                    try {
                        if (previewUri != null) {
                            // Reads back the bucket the provider assigned to the new row; a
                            // missing row or a failed query leaves the earlier values in place.
                            cursor = this.contentResolver.query(previewUri, new String[]{MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME}, null, null, null);
                        }
                        if (cursor != null && cursor.moveToFirst()) {
                            int bucketId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID));
                            String bucketDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                            copiedItem.setMediaType(bucketId);
                            copiedItem.setMimeType2(bucketDisplayName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
            // Only copies that reach this point are announced by the batch and stored in the local
            // database.
            pendingItems.add(copiedItem);
            if (copiedItem instanceof ImageItem) {
                mediaDao.insertImage((ImageItem) copiedItem);
            } else if (copiedItem instanceof VideoItem) {
                mediaDao.insertVideo((VideoItem) copiedItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from copying deletes the destination if it exists, and the copy is
            // not recorded.
            if (dest != null && dest.exists()) {
                FileUtilsKt.deleteFile(dest);
            }
        }
    }
}
