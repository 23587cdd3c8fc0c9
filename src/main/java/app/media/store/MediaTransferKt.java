/*
 * Moves a MediaItem's file between the shared media store and two app folders, a private dir and a
 * trash dir, and keeps the item's path fields, flags and AppMediaDao row in step. copyToPrivate
 * and moveToTrash copy the file into a folder named by AlbumNames and pick a free "(n)" name.
 * moveItem brings a hidden or locked item back, choosing moveItemScoped or moveItemLegacy by
 * AlbumNames.useScopedStorage. On scoped storage the copy methods only record the new path and
 * leave the source file, flags and DAO row as they were. On legacy storage they delete the source,
 * set the flags, update the DAO and call deleteMedia.
 */
package app.media.store;

import files.FileUtilsKt;
import files.FilenameUtilsKt;

import kotlin.text.Regex;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import fenvaro.gallery.data.structure.bean.ImageItem;
import fenvaro.gallery.data.structure.bean.MediaItem;
import fenvaro.gallery.data.structure.bean.VideoItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.gallery.MediaStoreUtils;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;

import kotlin.jvm.internal.Intrinsics;

import app.gallery.dao.AppMediaDao;
import settings.AlbumNames;

public abstract class MediaTransferKt {
    public static final boolean copyToPrivate(MediaItem mediaItem, ContentResolver contentResolver, AppMediaDao appMediaDao) {
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        Intrinsics.checkNotNullParameter(contentResolver, "mContentResolver");
        Intrinsics.checkNotNullParameter(appMediaDao, "mAppMediaDao");
        if (mediaItem.getPath() == null) {
            return false;
        }
        String path = mediaItem.getPath();
        Intrinsics.checkNotNull(path);
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        String targetPath = AlbumNames.INSTANCE.getPrivateDirPath() + File.separatorChar + mediaItem.getDisplayPath();
        boolean copied = true;
        File targetFile = new File(targetPath);
        // Append "(n)" to the base name until the target name is free
        if (targetFile.exists()) {
            int i = 1;
            do {
                // With photo.jpg and photo(1).jpg both present, i reaches 2 and the target becomes
                // photo(2).jpg; base name and extension are taken from the display path on each
                // round.
                targetPath = AlbumNames.INSTANCE.getPrivateDirPath() + File.separatorChar + FilenameUtilsKt.getBaseName(mediaItem.getDisplayPath()) + "(" + i + ")." + FilenameUtilsKt.getExtension(mediaItem.getDisplayPath());
                targetFile = new File(targetPath);
                i++;
            } while (targetFile.exists());
        }
        try {
            if (AlbumNames.INSTANCE.useScopedStorage()) {
                // On scoped storage the source is copied and kept; Files.copy without options
                // throws if the target exists, and the free-name loop above picked a name that did
                // not exist.
                Files.copy(file.toPath(), targetFile.toPath());
            } else {
                // The legacy copy refuses to overwrite, and the source is deleted only once the
                // target exists, so a failed copy leaves the original in place.
                FilesKt.copyTo(file, targetFile, false, 8192);
                if (targetFile.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            copied = false;
        } catch (NullPointerException e) {
            copied = false;
        }
        if (!copied) {
            return false;
        }
        mediaItem.setPlainPath(targetPath);
        // Only legacy storage marks the item hidden and writes the DAO row before deleteMedia
        // removes the media-store entry; the row is written after the plain path is set, so it
        // holds the private copy's path.
        if (!AlbumNames.INSTANCE.useScopedStorage()) {
            mediaItem.setHidden(true);
            if (mediaItem instanceof ImageItem) {
                appMediaDao.updateImage((ImageItem) mediaItem);
            } else if (mediaItem instanceof VideoItem) {
                appMediaDao.updateVideo((VideoItem) mediaItem);
            }
            mediaItem.deleteMedia(contentResolver);
        }
        return true;
    }

    /**
     * Returns the result of moveItemScoped or moveItemLegacy, chosen by
     * AlbumNames.useScopedStorage.
     */
    public static final boolean moveItem(MediaItem mediaItem, ContentResolver contentResolver, AppMediaDao appMediaDao) {
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        Intrinsics.checkNotNullParameter(contentResolver, "contentResolver");
        Intrinsics.checkNotNullParameter(appMediaDao, "mAppMediaDao");
        return AlbumNames.INSTANCE.useScopedStorage() ? moveItemScoped(mediaItem, contentResolver, appMediaDao) : moveItemLegacy(mediaItem, contentResolver, appMediaDao);
    }

    /**
     * Re-inserts a locked or hidden item's private file into the media store through
     * MediaStoreUtils, then deletes the private file. The locked path wins when both flags are
     * set; an item with neither flag, or with no original path, returns false.
     */
    public static final boolean moveItemScoped(MediaItem mediaItem, ContentResolver contentResolver, AppMediaDao appMediaDao) {
        String sourcePath;
        boolean wasHidden = false;
        boolean wasLocked = false;
        if (mediaItem.isLocked()) {
            sourcePath = mediaItem.getLockedPath();
            wasLocked = true;
        } else if (mediaItem.isHidden()) {
            sourcePath = mediaItem.getPlainPath();
            wasHidden = true;
        } else {
            sourcePath = null;
        }
        if (sourcePath == null || mediaItem.getPath() == null) {
            return false;
        }
        File file = new File(sourcePath);
        MediaStoreUtils mediaStoreUtils = MediaStoreUtils.INSTANCE;
        String path = mediaItem.getPath();
        Intrinsics.checkNotNull(path);
        File originalFile = new File(path);
        boolean isImage = mediaItem instanceof ImageItem;
        // The target media folder comes from the item's original path; Pictures is the fallback
        // when none is found, for videos too.
        String directory = mediaStoreUtils.getMediaDirPath(originalFile, "", isImage);
        if (directory == null) {
            directory = Environment.DIRECTORY_PICTURES;
        }
        Uri uri = isImage ? mediaStoreUtils.insertImage(contentResolver, sourcePath, directory, ((ImageItem) mediaItem).toContentValues()) : mediaStoreUtils.insertVideo(contentResolver, sourcePath, directory, mediaItem.toContentValues());
        // A failed insert returns false before any flag is cleared or file is deleted, so the item
        // stays hidden or locked.
        if (uri == null) {
            return false;
        }
        if (wasHidden) {
            mediaItem.setHidden(false);
            mediaItem.setPlainPath(null);
        }
        if (wasLocked) {
            mediaItem.setLocked(false);
            mediaItem.setLockedPath(null);
            mediaItem.setDateAdded(0L);
        }
        FileUtilsKt.deleteFile(file);
        int newId = (int) ContentUris.parseId(uri);
        // The media store assigned a new id, so the stored row is replaced
        if (newId != mediaItem.getMediaId()) {
            if (isImage) {
                ImageItem imageItem = (ImageItem) mediaItem;
                // The old row is deleted while the item still carries the old id; the insert then
                // stores it under the new one.
                appMediaDao.deleteImage(imageItem);
                mediaItem.setMediaId(newId);
                appMediaDao.insertImage(imageItem);
            } else if (mediaItem instanceof VideoItem) {
                VideoItem videoItem = (VideoItem) mediaItem;
                appMediaDao.deleteVideo(videoItem);
                mediaItem.setMediaId(newId);
                appMediaDao.insertVideo(videoItem);
            }
        }
        // Reads back the bucket, the file path the store chose and the date taken, with bucket_id
        // going into the mediaType field; if the cursor is null or empty these keep their old
        // values and the DAO update below still runs.
        Cursor query = contentResolver.query(uri, new String[]{"bucket_id", "_data", "datetaken"}, null, null, null);
        if (query != null) {
            if (query.moveToFirst()) {
                int bucketId = query.getInt(query.getColumnIndexOrThrow("bucket_id"));
                String data = query.getString(query.getColumnIndexOrThrow("_data"));
                long dateTaken = query.getLong(query.getColumnIndexOrThrow("datetaken"));
                mediaItem.setMediaType(bucketId);
                mediaItem.setPath(data);
                mediaItem.setDateTaken(dateTaken);
            }
            query.close();
        }
        if (isImage) {
            appMediaDao.updateImage((ImageItem) mediaItem);
        } else if (mediaItem instanceof VideoItem) {
            appMediaDao.updateVideo((VideoItem) mediaItem);
        }
        return true;
    }

    /**
     * Moves the private file back to the item's original path on legacy storage, then registers it
     * through the content resolver. Unlike the scoped branch, a missing source file removes the
     * item's DAO row before false is returned.
     */
    public static final boolean moveItemLegacy(MediaItem mediaItem, ContentResolver contentResolver, AppMediaDao appMediaDao) {
        boolean wasLocked = mediaItem.isLocked();
        boolean wasHidden = mediaItem.isHidden();
        String sourcePath = mediaItem.isLocked() ? mediaItem.getLockedPath() : mediaItem.isHidden() ? mediaItem.getPlainPath() : null;
        if (sourcePath == null || mediaItem.getPath() == null) {
            return false;
        }
        File file = new File(sourcePath);
        if (!file.exists()) {
            if (mediaItem instanceof ImageItem) {
                appMediaDao.deleteImage((ImageItem) mediaItem);
            } else if (mediaItem instanceof VideoItem) {
                appMediaDao.deleteVideo((VideoItem) mediaItem);
            }
            return false;
        }
        String originalPath = mediaItem.getPath();
        Intrinsics.checkNotNull(originalPath);
        File targetFile = new File(originalPath);
        // Strips an existing "(n)" counter before a new one is appended
        Regex counterPattern = new Regex("\\(\\d+\\)");
        String candidatePath = null;
        int i = 1;
        while (targetFile.exists()) {
            String baseName = FilenameUtilsKt.getBaseName(mediaItem.getPath());
            Intrinsics.checkNotNullExpressionValue(baseName, "getBaseName(...)");
            // getPath stays the original until after the loop, so every round builds from the same
            // base: if photo(2).jpg exists, the candidates are photo(1).jpg, photo(2).jpg,
            // photo(3).jpg and so on until one is free.
            String strippedName = counterPattern.replace(baseName, "");
            String extension = FilenameUtilsKt.getExtension(mediaItem.getPath());
            candidatePath = strippedName + "(" + i + ")." + extension;
            String parentPath = FilenameUtilsKt.getParentPath(mediaItem.getPath());
            candidatePath = FilenameUtilsKt.joinPath(parentPath, candidatePath);
            targetFile = new File(candidatePath);
            i++;
        }
        mediaItem.setPath(targetFile.getPath());
        try {
            // From Android R, Files.move is used; it throws if the target exists, which the name
            // loop rules out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Files.move(file.toPath(), targetFile.toPath());
            } else {
                FileUtilsKt.moveFile(file, targetFile);
            }
        } catch (IOException e) {
            return false;
        }
        if (wasHidden) {
            mediaItem.setHidden(false);
            mediaItem.setPlainPath(null);
        }
        if (wasLocked) {
            mediaItem.setLocked(false);
            mediaItem.setLockedPath(null);
            mediaItem.setDateAdded(0L);
        }
        ContentValues contentValues = mediaItem.toContentValues();
        // _id and the bucket columns are removed so that the provider assigns them for the new
        // row.
        contentValues.remove("_id");
        contentValues.remove("bucket_id");
        contentValues.remove("bucket_display_name");
        Uri insert;
        try {
            insert = contentResolver.insert(mediaItem.getThumbnailUri(), contentValues);
            // A null insert, like an IllegalArgumentException below, still saves the item and
            // returns true, because the file already sits at its new path.
            if (insert == null) {
                saveMovedItem(mediaItem, appMediaDao);
                return true;
            }
            int newId = (int) ContentUris.parseId(insert);
            // When the provider gives a different id, the old DAO row is deleted and the item
            // takes the new id before saveMovedItem stores it.
            if (newId != mediaItem.getMediaId()) {
                if (mediaItem instanceof ImageItem) {
                    appMediaDao.deleteImage((ImageItem) mediaItem);
                } else if (mediaItem instanceof VideoItem) {
                    appMediaDao.deleteVideo((VideoItem) mediaItem);
                }
                mediaItem.setMediaId(newId);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            saveMovedItem(mediaItem, appMediaDao);
            return true;
        }
        try {
            // Only bucket_id is read, into mediaType; closeFinally closes the cursor on both paths
            // and rethrows any error, which the outer catch then drops.
            Cursor query = contentResolver.query(insert, new String[]{"bucket_id"}, null, null, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        mediaItem.setMediaType(query.getInt(0));
                    }
                } catch (Throwable t) {
                    CloseableKt.closeFinally(query, t);
                    throw t;
                }
                CloseableKt.closeFinally(query, null);
            }
        } catch (Exception e) {
            // The bucket lookup is optional; the moved item is still saved
        }
        saveMovedItem(mediaItem, appMediaDao);
        return true;
    }

    /**
     * Saves through saveImage or saveVideo according to the item type; an IllegalArgumentException
     * is printed and ignored, so callers still return true.
     */
    private static void saveMovedItem(MediaItem mediaItem, AppMediaDao appMediaDao) {
        try {
            if (mediaItem instanceof ImageItem) {
                appMediaDao.saveImage((ImageItem) mediaItem);
            } else if (mediaItem instanceof VideoItem) {
                appMediaDao.saveVideo((VideoItem) mediaItem);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current file (the plain path if hidden, else the path) into the trash dir and
     * records the copy as the locked path. On legacy storage it also marks the item locked and not
     * hidden, sets dateAdded to the current time in milliseconds, updates the DAO and deletes the
     * media-store entry.
     */
    public static final boolean moveToTrash(MediaItem mediaItem, ContentResolver contentResolver, AppMediaDao appMediaDao) {
        String sourcePath;
        Intrinsics.checkNotNullParameter(mediaItem, "<this>");
        Intrinsics.checkNotNullParameter(contentResolver, "mContentResolver");
        Intrinsics.checkNotNullParameter(appMediaDao, "mAppMediaDao");
        if (mediaItem.isHidden()) {
            sourcePath = mediaItem.getPlainPath();
        } else {
            sourcePath = mediaItem.getPath();
        }
        if (sourcePath == null) {
            return false;
        }
        File file = new File(sourcePath);
        if (!file.exists()) {
            return false;
        }
        String targetPath = AlbumNames.INSTANCE.getTrashDirPath() + File.separatorChar + mediaItem.getDisplayPath();
        boolean copied = true;
        File targetFile = new File(targetPath);
        // Append "(n)" to the base name until the target name is free
        if (targetFile.exists()) {
            int i = 1;
            do {
                targetPath = AlbumNames.INSTANCE.getTrashDirPath() + File.separatorChar + FilenameUtilsKt.getBaseName(mediaItem.getDisplayPath()) + "(" + i + ")." + FilenameUtilsKt.getExtension(mediaItem.getDisplayPath());
                targetFile = new File(targetPath);
                i++;
            } while (targetFile.exists());
        }
        try {
            if (AlbumNames.INSTANCE.useScopedStorage()) {
                Files.copy(file.toPath(), targetFile.toPath());
            } else {
                // Here the legacy copy is allowed to overwrite, unlike in copyToPrivate, but the
                // name loop has already picked a name that did not exist.
                FilesKt.copyTo(file, targetFile, true, 8192);
                if (targetFile.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            copied = false;
        }
        if (!copied) {
            return false;
        }
        mediaItem.setLockedPath(targetFile.getPath());
        if (!AlbumNames.INSTANCE.useScopedStorage()) {
            mediaItem.setHidden(false);
            mediaItem.setLocked(true);
            mediaItem.setDateAdded(System.currentTimeMillis());
            if (mediaItem instanceof ImageItem) {
                appMediaDao.updateImage((ImageItem) mediaItem);
            } else if (mediaItem instanceof VideoItem) {
                appMediaDao.updateVideo((VideoItem) mediaItem);
            }
            mediaItem.deleteMedia(contentResolver);
        }
        return true;
    }
}
