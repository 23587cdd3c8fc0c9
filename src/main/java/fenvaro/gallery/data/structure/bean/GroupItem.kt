/*
 * Base for media groups that carry dates, a size and an optional cover item. It writes them to a
 * Parcel in the order its Parcel constructor reads them, with each optional field behind an int
 * presence flag that counts as present when positive.
 */
package fenvaro.gallery.data.structure.bean

import android.os.Parcel
import android.os.Parcelable

abstract class GroupItem : MediaObject, Parcelable, Cloneable {

    var cover: MediaItem? = null

    /** The adapter's stable id of the group row: the time the group starts at. */
    val groupId: Long get() = dateTaken

    constructor() {
    }

    /**
     * A zero flag leaves cover null. It also leaves dateTaken and dateModified at their inherited
     * starting values.
     */
    constructor(parcel: Parcel) : this() {
        if (parcel.readInt() > 0) {
            dateTaken = parcel.readLong()
        }
        if (parcel.readInt() > 0) {
            dateModified = parcel.readLong()
        }
        size = parcel.readLong()
        if (parcel.readInt() > 0) {
            cover = parcel.readParcelable(MediaItem::class.java.classLoader)
        }
    }

    constructor(cover: MediaItem) : this() {
        this.cover = cover
    }

    /**
     * cover is copied by reference, so the copy shares the same MediaItem.
     */
    constructor(other: GroupItem) : this() {
        dateTaken = other.dateTaken
        dateModified = other.dateModified
        size = other.size
        cover = other.cover
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Both dates are always written, each behind a presence flag of 1
        out.writeInt(1)
        out.writeLong(dateTaken)
        out.writeInt(1)
        out.writeLong(dateModified)
        out.writeLong(size)
        out.writeInt(if ((cover == null)) 0 else 1)
        if (cover != null) {
            out.writeParcelable(cover, flags)
        }
    }
}
