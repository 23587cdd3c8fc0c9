/*
 * Copies files into the shared MediaStore image and video collections, and works out which
 * standard public folder a path belongs to. insertImage and insertVideo create a row with the
 * destination RELATIVE_PATH, stream the source bytes into it through copyStreamToUri, and delete
 * the row again when the copy fails. getMediaDirPath and isInMediaDir climb the parent chain
 * recursively, comparing each level with the folder paths from AlbumNames.INSTANCE. The static
 * $default methods fill in the arguments flagged in a bit mask, then forward to the instance
 * methods.
 */
package app.gallery;

import kotlin.text.StringsKt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import settings.AlbumNames;
import kotlin.jvm.internal.Intrinsics;

public final class MediaStoreUtils {

    public static final MediaStoreUtils INSTANCE = new MediaStoreUtils();

    // Applies the default arguments selected by the mask bits.
    public static String getMediaDirPath$default(MediaStoreUtils mediaStoreUtils, File file, String subDir, boolean isImage, int defaultsMask, Object marker) {
        // Bit 2 defaults subDir and bit 4 defaults isImage. With mask 6 both apply, and file is
        // passed through unchanged under any mask.
        if ((defaultsMask & 2) != 0) {
            subDir = "";
        }
        if ((defaultsMask & 4) != 0) {
            isImage = false;
        }
        return mediaStoreUtils.getMediaDirPath(file, subDir, isImage);
    }

    // Applies the default arguments selected by the mask bits.
    public static boolean isInMediaDir$default(MediaStoreUtils mediaStoreUtils, File file, boolean isImage, String subDir, int defaultsMask, Object marker) {
        // Only bit 4 is acted on here, so isImage is forwarded as given.
        if ((defaultsMask & 4) != 0) {
            subDir = "";
        }
        return mediaStoreUtils.isInMediaDir(file, isImage, subDir);
    }

    /**
     * Mutates the caller's ContentValues in place: it removes _ID and BUCKET_ID and sets
     * RELATIVE_PATH. This happens even when the source file is missing and null is returned.
     */
    public final Uri insertImage(ContentResolver contentResolver, String sourcePath, String dstPath, ContentValues contentValues) {
        contentValues.remove(MediaStore.Images.Media._ID);
        contentValues.remove(MediaStore.Images.Media.BUCKET_ID);
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, dstPath);
        File file = new File(sourcePath);
        if (!file.exists()) {
            return null;
        }
        // insert may yield null; this method then returns null.
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri == null) {
            return null;
        }
        try {
            // copyStreamToUri closes the FileInputStream created here. FileNotFoundException
            // covers the case where the file disappears between the exists check and this open.
            if (copyStreamToUri(contentResolver, uri, new FileInputStream(file))) {
                return uri;
            }
        } catch (FileNotFoundException e) {
            NoopLogger logger = NoopLogger.instance;
            logger.debug("insertImage2MediaStore", "FileNotFoundException  " + e.getMessage());
        }
        // Reached after a failed copy or a failed open, so the row inserted above is removed
        // rather than left without content.
        contentResolver.delete(uri, null, null);
        return null;
    }

    /**
     * Follows the same steps as insertImage against the video collection, with its own debug tag.
     */
    public final Uri insertVideo(ContentResolver contentResolver, String sourcePath, String dstPath, ContentValues contentValues) {
        contentValues.remove(MediaStore.Video.Media._ID);
        contentValues.remove(MediaStore.Video.Media.BUCKET_ID);
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, dstPath);
        File file = new File(sourcePath);
        if (!file.exists()) {
            return null;
        }
        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri == null) {
            return null;
        }
        try {
            if (copyStreamToUri(contentResolver, uri, new FileInputStream(file))) {
                return uri;
            }
        } catch (FileNotFoundException e) {
            NoopLogger logger = NoopLogger.instance;
            logger.debug("insertVideo2MediaStore", "FileNotFoundException  " + e.getMessage());
        }
        contentResolver.delete(uri, null, null);
        return null;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Once past the null checks, the finally block
     * closes both streams whether the copy finishes, throws, or finds no output stream. Any
     * exception is printed and reported as false.
     */
    public final boolean copyStreamToUri(ContentResolver contentResolver, Uri uri, InputStream inputStream) {
        if (uri == null || inputStream == null) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            outputStream = contentResolver.openOutputStream(uri);
            if (outputStream != null) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                    if (read == -1) {
                        break;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        return true;
    }

    // Maps a file to the relative path of the standard media folder it lies in, walking up the tree.
    public final String getMediaDirPath(File file, String subDir, boolean isImage) {
        // For example, take <camera>/Trip/a.jpg, where <camera> is getCameraPath(). Its parent
        // matches nothing, so the call recurses on <camera>/Trip with subDir "/Trip". That file's
        // parent matches the camera path, and the result is "DCIM/Camera/Trip". Climbing past the
        // root returns null.
        String parent = file.getParent();
        AlbumNames albumNames = AlbumNames.INSTANCE;
        if (Intrinsics.areEqual(parent, albumNames.getDcimPath())) {
            return Environment.DIRECTORY_DCIM + subDir;
        } else if (Intrinsics.areEqual(parent, albumNames.getCameraPath())) {
            return Environment.DIRECTORY_DCIM + "/Camera" + subDir;
        } else if (Intrinsics.areEqual(parent, albumNames.getScreenshotsPath())) {
            return Environment.DIRECTORY_DCIM + "/Screenshots" + subDir;
        } else if (Intrinsics.areEqual(parent, albumNames.getPicturesPath())) {
            return Environment.DIRECTORY_PICTURES + subDir;
        } else if (Intrinsics.areEqual(parent, albumNames.getMoviesPath())) {
            // Under the Movies folder, images are mapped to Pictures; only other media keep
            // Movies.
            if (isImage) {
                return Environment.DIRECTORY_PICTURES + subDir;
            }
            return Environment.DIRECTORY_MOVIES + subDir;
        }
        String parentPath = file.getParent();
        if (parentPath == null) {
            return null;
        }
        // The substring starts at the separator itself, so dirName keeps its leading slash, as in
        // "/Trip".
        String dirName = parentPath.substring(StringsKt.lastIndexOf(parentPath, File.separator, parentPath.length() - 1, false));
        // The part of parentPath cut at the last separator is prefixed to subDir, so folders passed on the way
        // up stay in the result in path order.
        return INSTANCE.getMediaDirPath(new File(parentPath), dirName + subDir, isImage);
    }

    /**
     * Compares the path itself, not its parent, so passing one of the media folders returns true.
     * Reaching the Movies path ends the climb: it answers true for images and false otherwise,
     * without checking ancestors. Running out of parents gives false.
     */
    public final boolean isInMediaDir(File file, boolean isImage, String subDir) {
        String path = file.getPath();
        AlbumNames albumNames = AlbumNames.INSTANCE;
        if (Intrinsics.areEqual(path, albumNames.getDcimPath()) || Intrinsics.areEqual(path, albumNames.getCameraPath()) || Intrinsics.areEqual(path, albumNames.getScreenshotsPath()) || Intrinsics.areEqual(path, albumNames.getPicturesPath())) {
            return true;
        }
        if (Intrinsics.areEqual(path, albumNames.getMoviesPath())) {
            if (isImage) {
                return true;
            }
            return false;
        }
        String parent = file.getParent();
        if (parent == null) {
            return false;
        }
        return INSTANCE.isInMediaDir(new File(parent), isImage, subDir);
    }

    /**
     * Swallowing close failures keeps the cleanup in copyStreamToUri's finally block from
     * replacing its return value with an exception.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
