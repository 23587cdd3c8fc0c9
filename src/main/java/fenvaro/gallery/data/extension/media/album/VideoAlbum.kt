/*
 * Holds a video-only album's modification time and video count, parceled as a long followed by an
 * int.
 */
package fenvaro.gallery.data.extension.media.album

import android.os.Parcel
import android.os.Parcelable

class VideoAlbum : TypedAlbum {
    var dataModified: Long
    var videoCount: Int

    /**
     * With no arguments it is an empty album at time 0.
     */
    constructor(dataModified: Long = 0L, videoCount: Int = 0) {
        this.dataModified = dataModified
        this.videoCount = videoCount
    }

    /**
     * Reads the long and then the int, the order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(dataModified)
        parcel.writeInt(videoCount)
    }

    companion object {
        @JvmField
        val CREATOR = VideoAlbumCreator()
    }

    class VideoAlbumCreator : Parcelable.Creator<VideoAlbum> {
        override fun createFromParcel(parcel: Parcel) = VideoAlbum(parcel)
        override fun newArray(size: Int): Array<VideoAlbum?> = arrayOfNulls(size)
    }
}
