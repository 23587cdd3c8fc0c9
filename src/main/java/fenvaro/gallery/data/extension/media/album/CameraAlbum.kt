/*
 * Holds a camera album's bucket id, modification time and image and video counts as a TypedAlbum,
 * and moves them through an Android Parcel in a fixed field order.
 */
package fenvaro.gallery.data.extension.media.album

import android.os.Parcel
import android.os.Parcelable

class CameraAlbum : TypedAlbum {
    var bucketId: Int
    var dataModified: Long
    var imageCount: Int
    var videoCount: Int

    /**
     * Every argument has a default, so CameraAlbum() gives bucketId Int.MIN_VALUE and a zero time
     * and zero counts.
     */
    constructor(
        bucketId: Int = Int.MIN_VALUE,
        dataModified: Long = 0L,
        imageCount: Int = 0,
        videoCount: Int = 0
    ) {
        this.bucketId = bucketId
        this.dataModified = dataModified
        this.imageCount = imageCount
        this.videoCount = videoCount
    }

    /**
     * Reads the four fields in the order writeToParcel writes them: int, long, int, int. Changing
     * one side without the other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bucketId)
        parcel.writeLong(dataModified)
        parcel.writeInt(imageCount)
        parcel.writeInt(videoCount)
    }

    companion object {
        @JvmField
        val CREATOR = CameraAlbumCreator()
    }

    class CameraAlbumCreator : Parcelable.Creator<CameraAlbum> {
        override fun createFromParcel(parcel: Parcel) = CameraAlbum(parcel)
        override fun newArray(size: Int): Array<CameraAlbum?> = arrayOfNulls(size)
    }
}
