/*
 * Holds a favorites album's modification time and image and video counts as a TypedAlbum, parceled
 * in the fixed order long, int, int.
 */
package fenvaro.gallery.data.extension.media.album

import android.os.Parcel
import android.os.Parcelable

class FavoriteAlbum : TypedAlbum {
    var dataModified: Long
    var imageCount: Int
    var videoCount: Int

    /**
     * With no arguments it is an empty album at time 0.
     */
    constructor(dataModified: Long = 0L, imageCount: Int = 0, videoCount: Int = 0) {
        this.dataModified = dataModified
        this.imageCount = imageCount
        this.videoCount = videoCount
    }

    /**
     * Must read in the order writeToParcel writes: the long first, then the image count, then the
     * video count.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(dataModified)
        parcel.writeInt(imageCount)
        parcel.writeInt(videoCount)
    }

    companion object {
        @JvmField
        val CREATOR = FavoriteAlbumCreator()
    }

    class FavoriteAlbumCreator : Parcelable.Creator<FavoriteAlbum> {
        override fun createFromParcel(parcel: Parcel) = FavoriteAlbum(parcel)
        override fun newArray(size: Int): Array<FavoriteAlbum?> = arrayOfNulls(size)
    }
}
