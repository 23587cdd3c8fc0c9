/*
 * Holds a sticker category read by Gson that also crosses Android component boundaries as a
 * Parcelable. writeToParcel stores name, title, order and stickerCount in that order, and CREATOR
 * reads them back in the same order. selected is never written to the parcel, so a category
 * rebuilt from a parcel starts unselected.
 */
package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class StickerCategory(
    @SerializedName("name") val name: String,
    @SerializedName("title") var title: String,
    @SerializedName("category_order") val order: Int,
    @SerializedName("sticker_count") val stickerCount: Int
) : Parcelable {

    /**
     * This is UI state outside the primary constructor, so it starts false. Only the copy
     * constructor carries an existing value over.
     */
    var selected: Boolean = false

    constructor(stickerCategory: StickerCategory) : this(
        stickerCategory.name,
        stickerCategory.title,
        stickerCategory.order,
        stickerCategory.stickerCount
    ) {
        // Copying selected keeps the copy equal to its source, because equals compares this flag.
        this.selected = stickerCategory.selected
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * equals includes selected but hashCode leaves it out. Toggling the flag changes equality
     * without moving the object to a different hash bucket.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerCategory) return false

        if (name != other.name) return false
        if (title != other.title) return false
        if (order != other.order) return false
        if (stickerCount != other.stickerCount) return false
        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + order.hashCode()
        result = 31 * result + stickerCount.hashCode()
        return result
    }


    override fun toString(): String {
        return "name:$name title:$title order:$order stickerCount:$stickerCount"
    }

    /**
     * The write order must match createFromParcel's reads exactly: string, string, int, int.
     * Adding a field means changing both sides together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeInt(order)
        parcel.writeInt(stickerCount)
    }

    class StickerCategoryCreator : Parcelable.Creator<StickerCategory> {
        override fun createFromParcel(source: Parcel?): StickerCategory {
            return StickerCategory(
                source!!.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<StickerCategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = StickerCategoryCreator()
    }
}
