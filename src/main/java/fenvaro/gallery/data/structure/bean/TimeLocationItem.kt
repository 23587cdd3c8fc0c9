/*
 * Holds one titled group of media with its total, image and video counts, type, cover, media list
 * and file size, and carries it across Android Parcel boundaries. writeToParcel and the Parcel
 * constructor handle the same fields in the same order; mediaList is not among them, so an item
 * rebuilt from a parcel keeps the default empty list.
 */
package fenvaro.gallery.data.structure.bean

import android.os.Parcel
import android.os.Parcelable

data class TimeLocationItem (
    var title: String? = null,// 唯一标题
    var count: Int = 0,// 该唯一标题下图片和视频总数
    var imageCount: Int = 0,// 该唯一标题下图片总数
    var videoCount: Int = 0,// 该唯一标题下视频总数
    var type: Int = 0, //类型
    var cover: MediaItem? = null, // 该唯一标题封面
    var mediaList : List<MediaItem> = mutableListOf<MediaItem>(), // 该唯一标题下所有媒体
    var fileSize : Long = 0,
) : Parcelable {

    companion object
    {
        // Android finds the creator through a static CREATOR field, which @JvmField provides
        // instead of a companion getter.
        @JvmField
        val CREATOR: ParcelCreator =
            ParcelCreator()
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position on both sides or every later read is shifted.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        count = parcel.readInt()
        imageCount = parcel.readInt()
        videoCount = parcel.readInt()
        type = parcel.readInt()
        // The int written before the cover is a presence flag: 1 means a MediaItem follows, 0
        // means cover stays null and nothing is read.
        if (parcel.readInt() == 1) {
            cover = parcel.readParcelable(MediaItem::class.java.classLoader)
        }
        fileSize = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(count)
        dest.writeInt(imageCount)
        dest.writeInt(videoCount)
        dest.writeInt(type)
        dest.writeInt(if (cover == null) 0 else 1)
        if (cover != null) dest.writeParcelable(
            cover,
            flags
        )
        dest.writeLong(fileSize)
    }

    class ParcelCreator : Parcelable.Creator<TimeLocationItem> {
        override fun createFromParcel(parcel: Parcel): TimeLocationItem {
            return TimeLocationItem(parcel)
        }

        override fun newArray(size: Int): Array<TimeLocationItem?> {
            return arrayOfNulls(size)
        }
    }
}
