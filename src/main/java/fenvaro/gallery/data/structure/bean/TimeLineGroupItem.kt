/*
 * Timeline group header built from a cover MediaItem. It adds layout state (span count, group
 * size) and expanded and pinned flags. The parcel path and the copy path both extend GroupItem's
 * own by appending these four values. isSameContent compares only fields that affect how the group
 * is shown.
 */
package fenvaro.gallery.data.structure.bean

import android.os.Parcel
import android.os.Parcelable

class TimeLineGroupItem : GroupItem {

    /**
     * super consumes GroupItem's fields first, and then the four values are read in
     * writeToParcel's order. Each flag is stored as an int, where 1 means true.
     */
    constructor(parcel: Parcel) : super(parcel) {
        spanCount = parcel.readInt()
        groupSize = parcel.readInt()
        isExpanded = parcel.readInt()==1
        isPinned = parcel.readInt()==1
    }

    /**
     * Copies these fields from the cover after the GroupItem constructor has run.
     */
    constructor(cover: MediaItem) : super(cover) {
        dateTaken = cover.dateTaken
        dateModified = cover.dateModified
        size = cover.size
        filePath = cover.filePath
        title = cover.title
        displayName = cover.displayName
        mimeType = cover.mimeType
    }

    constructor(other: TimeLineGroupItem) : super(other) {
        spanCount = other.spanCount
        groupSize = other.groupSize
        isExpanded = other.isExpanded
        isPinned = other.isPinned
    }

    var spanCount = 2

    /**
     * Group size
     */
    var groupSize = 0

    var isExpanded = false

    var isPinned = false

    /**
     * Ignores groupSize, isExpanded and isPinned, so changing any of them still leaves the content
     * counted as the same.
     */
    fun isSameContent(item: TimeLineGroupItem): Boolean {
        return date == item.date && spanCount == item.spanCount && filePath == item.filePath && title == item.title && mimeType == item.mimeType && displayName == item.displayName
    }

    /**
     * Returns a new instance built through the copy constructor, which copies spanCount,
     * groupSize, isExpanded and isPinned on top of what GroupItem's copy constructor copies.
     */
    override fun clone(): Any {
        return TimeLineGroupItem(this)
    }


    /**
     * Writes the four values after the superclass data, in the order the parcel constructor reads
     * them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(spanCount)
        parcel.writeInt(groupSize)
        parcel.writeInt(if (isExpanded) 1 else 0)
        parcel.writeInt(if (isPinned) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<TimeLineGroupItem> {
        override fun createFromParcel(parcel: Parcel): TimeLineGroupItem {
            return TimeLineGroupItem(parcel)
        }

        override fun newArray(size: Int): Array<TimeLineGroupItem?> {
            return arrayOfNulls(size)
        }
    }

}
