/*
 * Describes one video from the MediaStore video collection, adding duration and resolution to the
 * shared MediaItem fields. The companion builds the query column list once per class load,
 * adjusted by platform level, and ParcelCreator hands out that array. The URI getters pick between
 * a file path and a MediaStore content URI depending on whether the item is hidden or locked.
 * Parcelling writes the MediaItem fields first and then the two video fields, and the Parcel
 * constructor reads them back in that order.
 */
package fenvaro.gallery.data.structure.bean

import androidx.core.content.FileProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import settings.AlbumNames
import java.io.File

/**
 * 视频对象
 *
 */
open class VideoItem : MediaItem {
    companion object {
        private val PROJECTION_COLUMNS: MutableList<String> = mutableListOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA
        )
        /**
         * Filled by the init block from PROJECTION_COLUMNS; toTypedArray takes a copy, so the
         * array does not follow later changes to the list.
         */
        val PROJECTION_ARRAY: Array<String>

        // 附加列只在类加载时添加一次
        init {
            // When AlbumNames.isAtLeastR() is true only DATE_EXPIRES is appended; otherwise
            // LATITUDE and LONGITUDE are appended only below Q, so on Q itself neither extra
            // column is queried.
            if (AlbumNames.isAtLeastR()) {
                PROJECTION_COLUMNS.add(MediaStore.Video.Media.DATE_EXPIRES)
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    PROJECTION_COLUMNS.add(MediaStore.Video.Media.LATITUDE)
                    PROJECTION_COLUMNS.add(MediaStore.Video.Media.LONGITUDE)
                }
            }
            PROJECTION_ARRAY = PROJECTION_COLUMNS.toTypedArray()
        }

        @JvmField
        val CREATOR: ParcelCreator =
            ParcelCreator()
    }

    var duration : Long = 0
    var resolution : String? = null

    constructor(other: VideoItem) : super(other) {
        duration = other.duration
        resolution = other.resolution
    }

    constructor(mediaId: Int) : super(mediaId)
    /**
     * Must run after super(parcel) has consumed the MediaItem fields, because duration and
     * resolution are written after them.
     */
    constructor(parcel: Parcel) : super(parcel) {
        duration = parcel.readLong()
        resolution = parcel.readString()
    }

    override val originalUri: Uri
        get() = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId.toString())

    override val thumbnailUri: Uri
        get() = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    /**
     * Hidden items resolve to a file URI of plainPath, and locked items to a file URI of
     * lockedPath when isAtLeastR() is false; either returns null if that path is missing. Every
     * other case is the content URI built from mediaId, e.g. id 42 gives the video collection URI
     * with 42 appended.
     */
    override val previewUri: Uri?
        get() { return if (isHidden) {
            val plainPath = plainPath ?: return null
            Uri.fromFile(File(plainPath))
        } else if (isLocked) {
            if (AlbumNames.isAtLeastR()) {
                Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    mediaId.toString()
                )
            } else {
                val path = lockedPath ?: return null
                Uri.fromFile(File(path))
            }
        } else {
            Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
        }
    }

    /**
     * Same branches as previewUri, but file paths are wrapped by FileProvider under the package
     * name plus .fileprovider; context is force-unwrapped only on those file branches, so a null
     * context throws there and is unused otherwise.
     */
    override fun getFileUri(context: Context?): Uri? {
        return if (isHidden) {
            val plainPath = plainPath ?: return null
            FileProvider.getUriForFile(
                context!!,
                context.getPackageName() + ".fileprovider", File(plainPath)
            )
        } else if (isLocked) {
            if (AlbumNames.isAtLeastR()) {
                Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    mediaId.toString()
                )
            } else {
                val path = lockedPath ?: return null
                FileProvider.getUriForFile(
                    context!!,
                    context.getPackageName() + ".fileprovider", File(path)
                )
            }
        } else {
            Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaId.toString())
        }
    }

    override fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Video.Media._ID, mediaId)
        values.put(MediaStore.Video.Media.TITLE, name)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayPath)
        values.put(MediaStore.Video.Media.MIME_TYPE, parentPath)
        if (kotlin.math.abs(mediaType) > 0) {
            values.put(MediaStore.Video.Media.BUCKET_ID, mediaType)
        } else {
            values.remove(MediaStore.Video.Media._ID)
        }
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, mimeType2)
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken)
        values.put(MediaStore.Video.Media.DATE_ADDED, dateModified)
        values.put(MediaStore.Video.Media.DATE_MODIFIED, size)
        values.put(MediaStore.Video.Media.WIDTH, width)
        values.put(MediaStore.Video.Media.HEIGHT, height)
        values.put(MediaStore.Video.Media.RESOLUTION, resolution)
        // LATITUDE and LONGITUDE are put only below Q; on later levels these keys are absent from
        // the values.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.LATITUDE, latitude)
            values.put(MediaStore.Video.Media.LONGITUDE, longitude)
        }
        values.put(MediaStore.Video.Media.DURATION, duration)
        values.put(MediaStore.Video.Media.SIZE, orientation)
        // DATA, the file path, is put only below R; from R on the values carry no path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) values.put(
            MediaStore.Video.Media.DATA,
            path
        )
        return values
    }

    /**
     * Removes the MediaStore row matching mediaId while ignoring any exception from the resolver,
     * then handles the file at path separately. Returns true when the file no longer exists,
     * whether the row delete already removed it or file.delete() succeeded, and false only when
     * the file is still present and cannot be deleted.
     */
    override fun deleteMedia(resolver: ContentResolver): Boolean {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        try {
            resolver.delete(uri, MediaStore.Video.Media._ID + "=?", arrayOf(mediaId.toString()))
        } catch (ignore: Exception) {
        }
        val file = File(path)
        return !file.exists() || file.delete()
    }

    override fun copy(): MediaItem {
        return VideoItem(this)
    }

    override fun clone(): Any {
        return copy()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two VideoItems with different durations are unequal at once; otherwise, and for any other
     * type, the result is whatever MediaItem.equals gives. resolution is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other is VideoItem) {
            if (other.duration != duration) {
                return false
            }
        }
        return super.equals(other)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(duration)
        parcel.writeString(resolution)
    }


    class ParcelCreator : Parcelable.Creator<VideoItem> {
        override fun createFromParcel(parcel: Parcel): VideoItem {
            return VideoItem(parcel)
        }

        override fun newArray(size: Int): Array<VideoItem?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns the shared PROJECTION_ARRAY itself, not a copy, so a caller that writes into it
         * changes the projection for every later caller.
         */
        fun getProjection(): Array<String> {
            return PROJECTION_ARRAY
        }
    }

}
