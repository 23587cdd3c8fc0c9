/*
 * Turns the current row of a media-store video cursor into a VideoItem and fills gaps from the
 * file on disk. buildVideoItem$default is the Kotlin default-argument entry: it forces locked to
 * false when bit 2 of the mask is set, then calls buildVideoItem. A row whose MIME type is
 * video/mp2p, or whose display name has the extension mpg, gives null. An IllegalStateException or
 * CursorIndexOutOfBoundsException also gives null and is only logged.
 */
package app.media.store;

import files.FilenameUtilsKt;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Build;

import fenvaro.gallery.data.structure.bean.VideoItem;

import java.io.File;

import app.gallery.NoopLogger;

import kotlin.jvm.internal.Intrinsics;

public abstract class VideoCursorKt {
    public static VideoItem buildVideoItem$default(VideoItem.ParcelCreator parcelCreator, Cursor cursor, boolean locked, int mask, Object marker) {
        if ((mask & 2) != 0) {
            locked = false;
        }
        return buildVideoItem(parcelCreator, cursor, locked);
    }

    /**
     * Reads the current row without moving the cursor; each column index is looked up by name on
     * every call.
     */
    public static final VideoItem buildVideoItem(VideoItem.ParcelCreator parcelCreator, Cursor cursor, boolean locked) {
        VideoItem built;
        Intrinsics.checkNotNullParameter(parcelCreator, "<this>");
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        VideoItem result = null;
        try {
            int idIndex = cursor.getColumnIndex("_id");
            int titleIndex = cursor.getColumnIndex("title");
            int displayNameIndex = cursor.getColumnIndex("_display_name");
            int mimeTypeIndex = cursor.getColumnIndex("mime_type");
            int dataIndex = cursor.getColumnIndex("_data");
            int bucketIdIndex = cursor.getColumnIndex("bucket_id");
            int bucketNameIndex = cursor.getColumnIndex("bucket_display_name");
            int dateTakenIndex = cursor.getColumnIndex("datetaken");
            int dateAddedIndex = cursor.getColumnIndex("date_added");
            int dateModifiedIndex = cursor.getColumnIndex("date_modified");
            int sizeIndex = cursor.getColumnIndex("_size");
            int widthIndex = cursor.getColumnIndex("width");
            int heightIndex = cursor.getColumnIndex("height");
            int resolutionIndex = cursor.getColumnIndex("resolution");
            int durationIndex = cursor.getColumnIndex("duration");
            String mimeType = cursor.getString(mimeTypeIndex);
            String displayName = cursor.getString(displayNameIndex);
            // mime_type and _display_name are read before any other column, so a filtered row
            // skips all the remaining reads.
            if (Intrinsics.areEqual("video/mp2p", mimeType) || Intrinsics.areEqual("mpg", FilenameUtilsKt.getExtension(displayName))) {
                built = null;
            } else {
                int id = cursor.getInt(idIndex);
                String data = cursor.getString(dataIndex);
                String title = cursor.getString(titleIndex);
                int bucketId = cursor.getInt(bucketIdIndex);
                String bucketName = cursor.getString(bucketNameIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);
                long dateAdded = cursor.getLong(dateAddedIndex);
                long dateModified = cursor.getLong(dateModifiedIndex);
                int size = cursor.getInt(sizeIndex);
                int width = cursor.getInt(widthIndex);
                int height = cursor.getInt(heightIndex);
                String resolution = cursor.getString(resolutionIndex);
                long duration = cursor.getLong(durationIndex);
                // With a file path, a zero modification date is replaced by the file's
                // lastModified in milliseconds when the path is an existing regular file. A size
                // of zero or less is replaced by the file length cast to int. The File object is
                // created at most once.
                if (data != null) {
                    File file = null;
                    if (dateModified == 0) {
                        file = new File(data);
                        if (file.exists() && file.isFile()) {
                            dateModified = file.lastModified();
                        }
                    }
                    if (size <= 0) {
                        if (file == null) {
                            file = new File(data);
                        }
                        size = (int) file.length();
                    }
                }
                // Without a date taken, the modification date is scaled up to 13 digits
                if (dateTaken <= 0) {
                    // Example: dateModified 1234567890 has 10 digits, so 3 are missing and
                    // dateTaken becomes 1234567890000; with exactly 13 digits it is copied
                    // unchanged, and with more than 13 dateTaken keeps its non-positive value. A
                    // dateModified of 0 gives 0.
                    int length = String.valueOf(dateModified).length();
                    int missingDigits = 13 - length;
                    if (missingDigits > 0) {
                        double exponent = missingDigits;
                        dateTaken = dateModified * ((long) Math.pow(10.0d, exponent));
                    } else if (missingDigits == 0) {
                        dateTaken = dateModified;
                    }
                }
                VideoItem videoItem = new VideoItem(id);
                videoItem.setName(title);
                videoItem.setDisplayPath(displayName);
                videoItem.setParentPath(mimeType);
                videoItem.setMediaType(bucketId);
                videoItem.setMimeType2(bucketName);
                videoItem.setDateTaken(dateTaken);
                videoItem.setDateModified(dateAdded);
                videoItem.setSize(dateModified);
                videoItem.setWidth(width);
                videoItem.setHeight(height);
                videoItem.setResolution(resolution);
                // The latitude and longitude columns are read only below Android Q.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    videoItem.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    videoItem.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                }
                videoItem.setDuration(duration);
                videoItem.setOrientation(size);
                videoItem.setPath(data);
                // For locked items the date_expires column is stored as the position and,
                // multiplied by 1000, as dateAdded; for example, 1500 gives 1500000.
                if (locked) {
                    videoItem.setLocked(true);
                    videoItem.setPosition(cursor.getInt(cursor.getColumnIndex("date_expires")));
                    videoItem.setDateAdded(videoItem.getPosition() * 1000L);
                }
                built = videoItem;
            }
            result = built;
        } catch (IllegalStateException e) {
            NoopLogger.instance.debug("VideoItem", "IllegalStateException " + e.getMessage());
        } catch (CursorIndexOutOfBoundsException e) {
            NoopLogger.instance.debug("VideoItem", "CursorIndexOutOfBoundsException  " + e.getMessage());
        }
        return result;
    }
}
