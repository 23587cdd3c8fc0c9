/*
 * Models one video entry from the media store on top of MediaItem, adding duration and resolution
 * to the shared fields. It turns the item into ContentValues and builds the content or file URIs
 * used for playback, sharing and deletion. It writes itself to a Parcel with the superclass fields
 * first. The companion builds the query projection once, when the class loads, choosing extra
 * columns by storage mode and SDK level. It also exposes the CREATOR field that Android's
 * Parcelable lookup expects. Copies made by clone, copy and the copy constructor carry duration
 * and resolution over.
 */
package com.fenvaro.photos.gallery.data.bean

import Q1.CacheKey
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.y_2
import f3.VideoItemCreator
import java.io.File
import v3.VersionUtils

open class VideoItem : MediaItem {

    /**
     * Compared first in equals, so two VideoItems that differ only in duration are never equal.
     */
    var duration: Long = 0L
    var resolution: String? = null
    private var cacheKey: CacheKey? = null

    constructor(i: Int) : super(i)

    constructor(parcel: Parcel) : super(parcel)

    public final override fun clone(): Any {
        return VideoItem(this)
    }

    final override fun describeContents(): Int {
        return 0
    }

    /**
     * Removes the media store row by id, then the file on disk. A throwing resolver call is turned
     * into -1 and logged, and the method still goes on to the file. The result is false only when
     * the file exists and cannot be deleted, so true does not by itself mean the row was removed.
     */
    override fun deleteFromStorage(resolver: ContentResolver): Boolean {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val rc = try {
            resolver.delete(uri, "_id=?", arrayOf(id.toString()))
        } catch (e: Exception) {
            e.message
            -1
        }
        if (rc == -1) {
            y_2.z("RemoteException 2 delete : ", path, "msg")
        }
        val file = File(path)
        if (file.exists() && !file.delete()) {
            y_2.z("File.delete failed : ", path, "msg")
            return false
        }
        return true
    }

    /**
     * An other that is not a VideoItem goes straight to the superclass comparison.
     */
    final override fun equals(other: Any?): Boolean {
        return if (other is VideoItem) {
            if (duration != other.duration) {
                false
            } else {
                super.equals(other)
            }
        } else {
            super.equals(other)
        }
    }

    final override fun copy(): MediaItem {
        return VideoItem(this)
    }

    final override fun toContentValues(): ContentValues {
        val result = ContentValues()
        result.put("_id", Integer.valueOf(id))
        result.put("title", title)
        result.put("_display_name", displayName)
        result.put("mime_type", mimeType)
        // A negative bucket id such as -7 still counts as set and is written. Only 0 takes the
        // else branch.
        if (Math.abs(bucketId) > 0) {
            result.put("bucket_id", Integer.valueOf(bucketId))
        } else {
            // Without a bucket id the row id is left out as well
            result.remove("_id")
        }
        result.put("bucket_display_name", bucketDisplayName)
        result.put("datetaken", java.lang.Long.valueOf(dateTaken))
        result.put("date_added", java.lang.Long.valueOf(dateAdded))
        result.put("date_modified", java.lang.Long.valueOf(dateModified))
        result.put("width", Integer.valueOf(width))
        result.put("height", Integer.valueOf(height))
        result.put("resolution", resolution)
        // Location columns are written only below API 29; the projection in the companion asks for
        // them only below 29 as well.
        if (Build.VERSION.SDK_INT < 29) {
            result.put("latitude", java.lang.Double.valueOf(latitude))
            result.put("longitude", java.lang.Double.valueOf(longitude))
        }
        result.put("duration", java.lang.Long.valueOf(duration))
        result.put("_size", Integer.valueOf(size))
        return result
    }

    /**
     * Each call builds a new key from the MIME type and modification date and stores it in
     * cacheKey, so an earlier key is never handed back.
     */
    final override fun getCacheKey(): CacheKey {
        if (cacheKey != null) {
            cacheKey = null
        }
        return CacheKey(0, mimeType, dateModified).also { cacheKey = it }
    }

    final override fun getMediaUri(): Uri {
        val path = id.toString()
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path)
    }

    final override fun getCollectionUri(): Uri {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }

    override fun getPlayUri(): Uri? {
        var uri: Uri? = null
        if (useFilePath) {
            val filePath = this.filePath
            if (filePath == null) {
                return null
            } else {
                val file = File(filePath)
                uri = Uri.fromFile(file)
            }
        } else if (useFallbackPath) {
            // Under scoped storage the fallback path is ignored and the id-based content URI is
            // used instead.
            uri = if (VersionUtils.isScopedStorage()) {
                val path = id.toString()
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path)
            } else {
                val fallbackPath = this.fallbackPath
                if (fallbackPath == null) {
                    return null
                }
                val file = File(fallbackPath)
                Uri.fromFile(file)
            }
        } else {
            val path = id.toString()
            uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path)
        }
        return uri
    }

    /**
     * Follows the same branch order as getPlayUri but wraps file paths in FileProvider URIs. The
     * authority is the package name plus ".fileprovider" and must match a provider declared in the
     * manifest. getUriForFile throws IllegalArgumentException for a file outside that provider's
     * configured paths.
     */
    override fun getShareUri(context: Context): Uri? {
        var uri: Uri? = null
        val subPackage = ".fileprovider"
        if (useFilePath) {
            val path = filePath ?: return null
            val file = File(path)

            val packageName: String = context.getPackageName()
            uri = FileProvider.getUriForFile(
                context,
                "$packageName$subPackage",
                file
            )
        } else if (useFallbackPath) {
            uri = if (VersionUtils.isScopedStorage()) {
                val path = id.toString()
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path)
            } else {
                val path = fallbackPath ?: return null
                val file = File(path)
                val packageName: String = context.getPackageName()
                FileProvider.getUriForFile(context, "$packageName$subPackage", file)
            }
        } else {
            val path = id.toString()
            uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path)
        }
        return uri
    }

    /**
     * Appends duration, then resolution, after the MediaItem fields. The reading side must take
     * them in this same order.
     */
    final override fun writeToParcel(parcel: Parcel, i: Int) {
        super.writeToParcel(parcel, i)
        parcel.writeLong(duration)
        parcel.writeString(resolution)
    }

    companion object {
        /**
         * Column list for media store video queries, fixed once when the class is loaded.
         */
        @JvmField
        val projectionColumns: Array<String>
        private var cachedIndex0 = -1
        private var cachedIndex1 = -1
        private var cachedIndex10 = -1
        private var cachedIndex11 = -1
        private var cachedIndex12 = -1
        private var cachedIndex13 = -1
        private var cachedIndex14 = -1
        private var cachedIndex15 = -1
        private var cachedIndex16 = -1
        private var cachedIndex17 = -1
        private var cachedIndex2 = -1
        private var cachedIndex3 = -1
        private var cachedIndex4 = -1
        private var cachedIndex5 = -1
        private var cachedIndex6 = -1
        private var cachedIndex7 = -1
        private var cachedIndex8 = -1
        private var cachedIndex9 = -1

        @JvmField
        val CREATOR = VideoItemCreator()

        init {
            val listOf = arrayListOf(
                "_id",
                "title",
                "_display_name",
                "mime_type",
                "bucket_id",
                "bucket_display_name",
                "datetaken",
                "date_added",
                "date_modified",
                "width",
                "height",
                "resolution",
                "duration",
                "_size",
                "_data")
            // Scoped storage adds date_expires and skips the location columns. Otherwise, below
            // API 29, latitude and longitude are added. This gives 16 or 17 columns, or the base
            // 15 when neither branch applies.
            if (VersionUtils.isScopedStorage()) {
                listOf.add("date_expires")
            } else if (Build.VERSION.SDK_INT < 29) {
                listOf.add("latitude")
                listOf.add("longitude")
            }
            projectionColumns = listOf.toTypedArray()
        }
    }

    /**
     * Copy constructor behind clone and copy; the superclass copies the shared fields before
     * duration and resolution are set.
     */
    constructor(other: VideoItem) : super(other) {
        duration = other.duration
        resolution = other.resolution
    }
}
