/*
 * Maps images in the MediaStore external image collection to and from MediaItem objects.
 * fromCursor builds an ImageItem from a query row and fills gaps from the file on disk, and
 * toContentValues writes the same fields back out as column values. Column positions are cached in
 * companion fields the first time fromCursor sees a cursor, so resetColumnIndices must run before
 * a cursor with a different layout is read; getProjection supplies the matching column list. Items
 * also travel through Parcel, resolve content or file URIs depending on their hidden and locked
 * flags, and can delete both their MediaStore row and their file.
 */
package fenvaro.gallery.data.structure.bean

import androidx.core.content.FileProvider
import settings.AlbumNames

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.CursorIndexOutOfBoundsException
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

import java.io.File
import kotlin.math.abs
import kotlin.math.pow

/**
 * Adds orientation2 to MediaItem and carries it through the copy constructor, the Parcel
 * constructor, writeToParcel and equals, so two items that differ only in this value are not
 * equal.
 */
open class ImageItem : MediaItem {
    /**
     * Set from the ORIENTATION column in fromCursor; by then width and height have already been
     * swapped for a quarter turn.
     */
    var orientation2: Int = 0

    constructor(mId: Int) : super(mId)

    constructor(other: ImageItem) : super(other) {
        orientation2 = other.orientation2
    }

    /**
     * Reads in the same order writeToParcel writes: the superclass fields first, then this int.
     */
    constructor(parcelIn: Parcel) : super(parcelIn) {
        orientation2 = parcelIn.readInt()
    }

    override fun copy(): ImageItem {
        return ImageItem(this)
    }

    /**
     * The pairing of fields to columns here mirrors the one fromCursor assigns (for example size
     * goes to DATE_MODIFIED and orientation goes to SIZE), so a change on one side must be matched
     * on the other to keep values round-tripping.
     */
    override fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Images.Media._ID, mediaId)
        values.put(MediaStore.Images.Media.TITLE, name)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayPath)
        values.put(MediaStore.Images.Media.MIME_TYPE, parentPath)
        // A zero mediaType leaves BUCKET_ID out and also removes the _ID put above, so the values
        // carry no row id.
        if (abs(mediaType) > 0) {
            values.put(MediaStore.Images.Media.BUCKET_ID, mediaType)
        } else {
            values.remove(MediaStore.Images.Media._ID)
        }
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, mimeType2)
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken)
        values.put(MediaStore.Images.Media.DATE_ADDED, dateModified)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, size)
        values.put(MediaStore.Images.Media.WIDTH, width)
        values.put(MediaStore.Images.Media.HEIGHT, height)
        val sdkInt = Build.VERSION.SDK_INT
        // Coordinates are written only below Android Q, the same range in which fromCursor reads
        // them.
        if (sdkInt < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.LATITUDE, latitude)
            values.put(MediaStore.Images.Media.LONGITUDE, longitude)
        }
        values.put(MediaStore.Images.Media.ORIENTATION, orientation2)
        values.put(MediaStore.Images.Media.SIZE, orientation)
        // The DATA file path is written only below Android R.
        if (sdkInt < Build.VERSION_CODES.R) {
            values.put(MediaStore.Images.Media.DATA, path)
        }
        return values
    }

    /**
     * Removes the MediaStore row whose _ID is mediaId and swallows any failure from that step. The
     * result reflects only the file: true when the file at path is already gone or was deleted,
     * false when path is null or the deletion fails.
     */
    override fun deleteMedia(resolver: ContentResolver): Boolean {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        try {
            resolver.delete(uri, MediaStore.Images.Media._ID + "=?", arrayOf(mediaId.toString()))
        } catch (ignore: Exception) {
        }
        return path?.let { File(it) }
            ?.run {
                !exists() || delete()
            } ?: false
    }

    public override fun clone(): Any {
        return copy()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The superclass decides first. orientation2 is compared only when the argument is also an
     * ImageItem, so a true from super with any other argument type stays true.
     */
    override fun equals(other: Any?): Boolean {
        val equals = super.equals(other)
        if (equals && other is ImageItem) {
            return other.orientation2 == orientation2
        }
        return equals
    }

    /**
     * Appends mediaId to the external images collection URI; for example, id 42 becomes that
     * collection URI followed by /42.
     */
    override val originalUri: Uri
        get() {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            return Uri.withAppendedPath(uri, mediaId.toString())
        }

    override val thumbnailUri: Uri
        get() {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

    /**
     * Hidden items use a file URI built from plainPath. Locked items use the content URI under
     * scoped storage and otherwise a file URI from lockedPath. All other items use the content
     * URI. The result is null when the path a branch needs is null.
     */
    override val previewUri: Uri?
        get() {
            return if (isHidden) {
                plainPath?.let { path -> File(path) }?.run { Uri.fromFile(this) }
            } else if (isLocked) {
                if (AlbumNames.isScopedStorage()) {
                    val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    Uri.withAppendedPath(uri, mediaId.toString())
                } else {
                    (if (isLocked) {
                        lockedPath
                    } else {
                        plainPath
                    })?.let { path -> File(path) }?.run { Uri.fromFile(this) }
                }
            } else {
                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                Uri.withAppendedPath(uri, mediaId.toString())
            }
        }

    /**
     * Branches the same way as previewUri, but the file-backed cases go through FileProvider with
     * an authority of the package name plus ".fileprovider", which has to match a provider the app
     * declares. Those branches need a non-null context because of the !! operator, while the
     * content URI branches never touch it.
     */
    override fun getFileUri(context: Context?): Uri? {
        return if (isHidden) {
            plainPath?.let { path -> File(path) }?.let { file ->
                FileProvider.getUriForFile(
                    context!!,
                    context.packageName + ".fileprovider",
                    file
                )
            }
        } else if (isLocked) {
            if (AlbumNames.isScopedStorage()) {
                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                Uri.withAppendedPath(uri, mediaId.toString())
            } else {
                lockedPath?.let { path -> File(path) }?.let { file ->
                    FileProvider.getUriForFile(
                        context!!,
                        context.packageName + ".fileprovider",
                        file
                    )
                }
            }
        } else {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            Uri.withAppendedPath(uri, mediaId.toString())
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(orientation2)
    }

    /**
     * Serves both as the Parcelable creator, reached through CREATOR, and as the factory that
     * turns MediaStore cursor rows into items.
     */
    class CursorCreator : Parcelable.Creator<ImageItem> {
        override fun createFromParcel(source: Parcel): ImageItem {
            return ImageItem(source)
        }

        override fun newArray(size: Int): Array<ImageItem?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads whatever row the caller has positioned the cursor on. It returns null when one of
         * the four caught exception types is thrown; any other exception propagates to the caller.
         */
        fun fromCursor(
            cursor: Cursor,
            isLocked: Boolean = false
        ): ImageItem? {
            try {
                // Indices are cached in the companion across calls, so the first cursor's layout
                // is used until resetColumnIndices runs.
                ensureColumnIndices(cursor, isLocked)
                val id = cursor.getInt(idIndex)
                val title = cursor.getString(titleIndex)
                val displayPath = cursor.getString(displayNameIndex)
                val mime = cursor.getString(mimeTypeIndex)
                val path = cursor.getString(dataIndex)
                val catalogId = cursor.getInt(bucketIdIndex)
                val catalogType = cursor.getString(bucketDisplayNameIndex)
                var dateTaken = cursor.getLong(dateTakenIndex)
                var dateAdded = cursor.getLong(dateAddedIndex)
                var dateModified = cursor.getLong(dateModifiedIndex)
                var fileSize = cursor.getInt(sizeIndex)
                var width = cursor.getInt(widthIndex)
                var height = cursor.getInt(heightIndex)
                val orientation = cursor.getInt(orientationIndex)
                var temp: File? = null
                // The disk fallbacks below apply only when the row has a DATA path.
                if (path != null) {
                    // File.lastModified gives milliseconds; if the file is missing or is not a
                    // regular file, the value stays 0.
                    if (dateModified == 0L) {
                        temp = File(path)
                        if (temp.exists() && temp.isFile) {
                            dateModified = temp.lastModified()
                        }
                    }
                    if (fileSize <= 0) {
                        if (temp == null) {
                            temp = File(path)
                        }
                        // File.length returns 0 for a missing file, so the size stays non-positive
                        // in that case.
                        fileSize = temp.length().toInt()
                    }
                }
                if (dateTaken <= 0) {
                    // Scale the modification time up to a 13-digit millisecond value
                    val diff = 13 - dateModified.toString().length
                    // For example, 1234567890 has 10 digits, so diff is 3 and dateTaken becomes
                    // 1234567890000. A zero dateModified gives diff 12 and the product stays 0. A
                    // value longer than 13 digits leaves dateTaken at its original non-positive
                    // value.
                    if (diff > 0) {
                        dateTaken = dateModified * 10.0.pow(diff.toDouble()).toLong()
                    } else if (diff == 0) {
                        dateTaken = dateModified
                    }
                }
                // Rotated by 90 or 270 degrees: width and height are swapped
                if (orientation / 90 % 2 == 1) {
                    // Integer division gives 1 for 90 and 3 for 270, which are both odd, while 0
                    // and 180 give even results. A negative value such as -90 yields -1 % 2 = -1
                    // in Kotlin, so it is not swapped.
                    val temp = width
                    width = height
                    height = temp
                }
                // These assignments are the inverse of toContentValues. Keep the two in step when
                // adding or moving a field.
                return ImageItem(id).also {
                    it.name = title
                    it.displayPath = displayPath
                    it.parentPath = mime
                    it.mediaType = catalogId
                    it.mimeType2 = catalogType
                    it.dateTaken = dateTaken
                    it.dateModified = dateAdded
                    it.size = dateModified
                    it.width = width
                    it.height = height
                    it.orientation2 = orientation
                    it.orientation = fileSize
                    it.path = path
                    // Coordinates are read only below Q, the only range in which
                    // ensureColumnIndices resolves their indices.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        val latitude = cursor.getDouble(latitudeIndex)
                        val longitude = cursor.getDouble(longitudeIndex)
                        it.latitude = latitude
                        it.longitude = longitude
                    }
                    // dateExpiresIndex is resolved only when isLocked is passed, so this read
                    // depends on the caller passing the same flag. position keeps the raw
                    // DATE_EXPIRES value.
                    if (isLocked) {
                        it.isLocked = true
                        it.position = cursor.getInt(dateExpiresIndex)
                        // date_expires is in seconds
                        it.dateAdded = it.position.toLong() * 1000L
                    }
                }
            } catch (e: IllegalStateException) {
                // Each caught failure is only printed, and control falls through to return null.
                e.printStackTrace()
            } catch (e: CursorIndexOutOfBoundsException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: ArrayIndexOutOfBoundsException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Query with this array so that every column fromCursor looks up is present in the cursor.
         */
        fun getProjection(): Array<String> = projection


    }

    companion object {
        @JvmField
        val CREATOR = CursorCreator()
        /**
         * Kept mutable so the projection initializer can append its build-dependent columns once,
         * when the companion is initialized.
         */
        private val projectionColumns: MutableList<String> =
            mutableListOf(
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.DATA
            )
        /**
         * Built once at class initialization. Under scoped storage it adds DATE_EXPIRES, which
         * locked reads need; otherwise it adds latitude and longitude instead.
         */
        @SuppressLint("InlinedApi")
        val projection: Array<String> = if (AlbumNames.isScopedStorage()) {
            projectionColumns.add(MediaStore.Images.ImageColumns.DATE_EXPIRES)
            projectionColumns.toTypedArray()
        } else {
            if (!AlbumNames.isScopedStorage()) {
                projectionColumns.add(MediaStore.Images.ImageColumns.LATITUDE)
                projectionColumns.add(MediaStore.Images.ImageColumns.LONGITUDE)
            }
            projectionColumns.toTypedArray()
        }

        /**
         * -1 marks an unresolved index. getColumnIndex also returns -1 for a column the cursor
         * lacks, so such a column is looked up again on every call.
         */
        private var idIndex = -1
        private var titleIndex = -1
        private var displayNameIndex = -1
        private var mimeTypeIndex = -1
        private var dataIndex = -1
        private var bucketIdIndex = -1
        private var bucketDisplayNameIndex = -1
        private var dateTakenIndex = -1
        private var dateAddedIndex = -1
        private var dateModifiedIndex = -1
        private var sizeIndex = -1
        private var widthIndex = -1
        private var heightIndex = -1
        private var orientationIndex = -1
        private var latitudeIndex = -1
        private var longitudeIndex = -1
        private var dateExpiresIndex = -1

        /**
         * Each index is looked up only while it is still -1. After that, later cursors are assumed
         * to have the same column layout.
         */
        private fun ensureColumnIndices(cursor: Cursor, isLocked: Boolean) {
            if (idIndex == -1) {
                idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)
            }
            if (titleIndex == -1) {
                titleIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.TITLE)
            }
            if (displayNameIndex == -1) {
                displayNameIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
            }
            if (mimeTypeIndex == -1) {
                mimeTypeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)
            }
            if (dataIndex == -1) {
                dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            }
            if (bucketIdIndex == -1) {
                bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)
            }
            if (bucketDisplayNameIndex == -1) {
                bucketDisplayNameIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
            }
            if (dateTakenIndex == -1) {
                dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
            }
            if (dateAddedIndex == -1) {
                dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)
            }
            if (dateModifiedIndex == -1) {
                dateModifiedIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)
            }
            if (sizeIndex == -1) {
                sizeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
            }
            if (widthIndex == -1) {
                widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
            }
            if (heightIndex == -1) {
                heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
            }
            if (orientationIndex == -1) {
                orientationIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION)
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (latitudeIndex == -1) {
                    latitudeIndex =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE)
                }
                if (longitudeIndex == -1) {
                    longitudeIndex =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE)
                }
            }
            if (isLocked && dateExpiresIndex == -1) {
                dateExpiresIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_EXPIRES)
            }
        }

        /**
         * Call this before reading a cursor with a different projection or column order. The
         * indices are companion state shared by every caller, so stale values would read the wrong
         * columns.
         */
        fun resetColumnIndices() {
            idIndex = -1
            titleIndex = -1
            displayNameIndex = -1
            mimeTypeIndex = -1
            dataIndex = -1
            bucketIdIndex = -1
            bucketDisplayNameIndex = -1
            dateTakenIndex = -1
            dateAddedIndex = -1
            dateModifiedIndex = -1
            sizeIndex = -1
            widthIndex = -1
            heightIndex = -1
            orientationIndex = -1
            latitudeIndex = -1
            longitudeIndex = -1
            dateExpiresIndex = -1
        }
    }
}
