/*
 * Represents one image or video row from the Android media store. fromCursor builds these rows and
 * uses defaults for absent columns. When a video row lacks a width or height, fromCursor opens the
 * file with MediaMetadataRetriever to fill them in. Items are Parcelable in one fixed field order,
 * so MediaAlbum can nest them as a typed list. Equality and hashing cover all nine constructor
 * fields.
 */
package fenvaro.gallery.selector.data

import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

open class MediaItem(
    val id: Long,
    var path: String,
    val bucketId: Long,
    val bucketName: String,
    val mimeType: String,
    var width: Int = 0,
    var height: Int = 0,
    val size: Int = 0,
    val duration: Long = 0,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MediaItem> {
        override fun createFromParcel(parcel: Parcel): MediaItem {
            return MediaItem(parcel)
        }

        override fun newArray(size: Int): Array<MediaItem?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads the cursor's current row, so the caller must first move the cursor onto a row.
         * Returns null when there is no _ID column or when any read throws. Every other missing
         * column gets a default: empty path and mime type, bucketId -1, and zero width, height,
         * size and duration.
         */
        fun fromCursor(cursor: Cursor): MediaItem? {
            val idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
            if (idIndex < 0) {
                return null
            }
            try {
                val id: Long = cursor.getLong(idIndex)

                val pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                val path = if (pathIndex >= 0) {
                    cursor.getString(pathIndex)
                } else ""

                val mimeType =
                    if (cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE) >= 0) {
                        cursor.getString(
                            cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
                        )
                    } else ""


                val bucketIdIndex = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)
                val bucketId: Long =
                    if (bucketIdIndex >= 0) {
                        cursor.getLong(bucketIdIndex)
                    } else -1


                val widthIndex = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                var width = if (widthIndex >= 0) {
                    cursor.getInt(widthIndex)
                } else 0

                val heightIndex = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)
                var height = if (heightIndex >= 0) {
                    cursor.getInt(heightIndex)
                } else 0

                val sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                val size = if (sizeIndex >= 0) {
                    cursor.getInt(sizeIndex)
                } else 0

                val durationIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION)
                val duration =
                    if (durationIndex >= 0) {
                        cursor.getLong(durationIndex)
                    } else 0L

                // Videos without stored dimensions are probed for them
                if (mimeType.startsWith("video") && (width == 0 || height == 0)) {
                    // For example, a "video/mp4" row with width 0 and height 1080 is probed, and
                    // each dimension the file reports replaces the cursor value. A key with no
                    // value leaves that dimension unchanged, and an empty path makes setDataSource
                    // throw into the catch below.
                    val metadataRetriever = MediaMetadataRetriever()
                    try {
                        metadataRetriever.setDataSource(path)
                        metadataRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                        )?.let {
                            // A non-numeric value throws NumberFormatException, which is caught
                            // below, so height then keeps its cursor value.
                            width = it.toInt()
                        }
                        metadataRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
                        )?.let {
                            height = it.toInt()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        try {
                            // Released in its own try so that a failure here is only logged and
                            // does not reach the outer catch, which would discard the whole item.
                            metadataRetriever.release()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // bucketName is always empty for items built from a cursor, because no bucket name
                // column is read.
                return MediaItem(id, path, bucketId, "", mimeType, width, height, size, duration)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * Reads in exactly writeToParcel's order: long, string, long, two strings, three ints, long.
     * Any change to one side must be mirrored in the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(path)
        parcel.writeLong(bucketId)
        parcel.writeString(bucketName)
        parcel.writeString(mimeType)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(size)
        parcel.writeLong(duration)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means that an instance of a subclass of this open class never
        // equals a plain MediaItem, even when all fields match.
        if (javaClass != other?.javaClass) return false

        other as MediaItem

        if (id != other.id) return false
        if (path != other.path) return false
        if (bucketId != other.bucketId) return false
        if (bucketName != other.bucketName) return false
        if (mimeType != other.mimeType) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (size != other.size) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same fields as equals using the multiply-by-31 scheme. Because path, width and
        // height are mutable, changing them after storing an item in a hash-based collection
        // changes its hash.
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + bucketId.hashCode()
        result = 31 * result + bucketName.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + size
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaImage(id=$id, path='$path', bucketId=$bucketId, bucketName='$bucketName', mimeType='$mimeType', width=$width, height=$height, size=$size)"
    }


}
