/*
 * Domain counterpart of the sticker category entity, with the same five fields and the same Parcel
 * layout but no JSON key mapping; the new-or-updated flag defaults to false.
 */
package com.fenvaro.camera.makeup.domain.data

import android.os.Parcel
import android.os.Parcelable

data class StickerCategory(
    val name: String,
    val title: String,
    val order: Int,
    val stickerCount: Int,
    var isNewOrUpdate: Boolean = false
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerCategory> = CategoryCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the reads in CategoryCreator: name, title, order, stickerCount, then
     * the flag as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(title)
        dest.writeInt(order)
        dest.writeInt(stickerCount)
        dest.writeInt(if (isNewOrUpdate) 1 else 0)
    }

    class CategoryCreator: Parcelable.Creator<StickerCategory> {

        override fun createFromParcel(source: Parcel): StickerCategory {
            val category = StickerCategory(
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readInt() != 0)
            return category
        }

        /**
         * Parcel uses this to size arrays of this type, and every slot starts null.
         */
        override fun newArray(size: Int): Array<StickerCategory?> {
            return arrayOfNulls(size)
        }
    }
}
