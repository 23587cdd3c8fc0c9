/*
 * Holds one album (its display name, its path, the media items in it, and image and video counts)
 * and makes it Parcelable. Reading back mirrors writing field for field, and the item list goes
 * through MediaItem's creator.
 */
package fenvaro.gallery.selector.data

import android.os.Parcel
import android.os.Parcelable

data class MediaAlbum(
    val displayName: String,
    val path: String,
    val child: MutableList<MediaItem> = arrayListOf(),
    var imageCount: Int = 0,
    var videoCount: Int = 0
): Parcelable {
    /**
     * Reads in writeToParcel's order: two strings, the typed list, then both counts. Changing the
     * order on one side only shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(MediaItem)!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(path)
        parcel.writeTypedList(child)
        parcel.writeInt(imageCount)
        parcel.writeInt(videoCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MediaAlbum(displayName='$displayName', path='$path', child=$child, imageCount=$imageCount, videoCount=$videoCount)"
    }

    companion object CREATOR : Parcelable.Creator<MediaAlbum> {
        override fun createFromParcel(parcel: Parcel): MediaAlbum {
            return MediaAlbum(parcel)
        }

        override fun newArray(size: Int): Array<MediaAlbum?> {
            return arrayOfNulls(size)
        }
    }
}
