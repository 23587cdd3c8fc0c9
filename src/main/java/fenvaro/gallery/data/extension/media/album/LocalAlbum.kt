/*
 * Describes one on-device folder album by bucket: its name, latest child path, size, time and
 * counts, all fixed after construction. displayPath is never parceled. Each construction,
 * including the one from a Parcel, derives it again from latestChildPath, so the two stay in step.
 */
package fenvaro.gallery.data.extension.media.album

import paths.toDisplayPath

import android.os.Parcel
import android.os.Parcelable

class LocalAlbum : TypedAlbum {
    val bucketId: Int
    val bucketDisplayName: String?
    val latestChildPath: String?
    val displayPath: String?
    val dataModified: Long
    val fileSize: Long
    val imageCount: Int
    val videoCount: Int

    /**
     * latestChildPath may be null and is passed to toDisplayPath as it is. Whatever that returns
     * becomes displayPath.
     */
    constructor(
        bucketId: Int,
        bucketDisplayName: String?,
        latestChildPath: String?,
        dataModified: Long,
        fileSize: Long,
        imageCount: Int,
        videoCount: Int
    ) {
        this.bucketId = bucketId
        this.bucketDisplayName = bucketDisplayName
        this.latestChildPath = latestChildPath
        this.displayPath = latestChildPath.toDisplayPath()
        this.dataModified = dataModified
        this.fileSize = fileSize
        this.imageCount = imageCount
        this.videoCount = videoCount
    }

    /**
     * The order is int, string, string, long, long, int, int, matching writeToParcel. The two
     * strings are the display name and the latest child path, and either may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bucketId)
        parcel.writeString(bucketDisplayName)
        parcel.writeString(latestChildPath)
        parcel.writeLong(dataModified)
        parcel.writeLong(fileSize)
        parcel.writeInt(imageCount)
        parcel.writeInt(videoCount)
    }

    companion object {
        @JvmField
        val CREATOR = LocalAlbumCreator()
    }

    class LocalAlbumCreator : Parcelable.Creator<LocalAlbum> {
        override fun createFromParcel(parcel: Parcel) = LocalAlbum(parcel)
        override fun newArray(size: Int): Array<LocalAlbum?> = arrayOfNulls(size)
    }
}
