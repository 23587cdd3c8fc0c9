/*
 * Sticker category record whose first four fields Gson fills from JSON keys, and which can be
 * passed through a Parcel. writeToParcel and the nested creator must keep the same field order.
 */
package com.fenvaro.camera.makeup.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StickerCategoryEntity(
    @SerializedName("name")
    val name: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("category_order")
    val order: Int,
    @SerializedName("sticker_count")
    val stickerCount: Int,
    var isNewOrUpdate: Boolean
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerCategoryEntity> = EntityCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(title)
        dest.writeInt(order)
        dest.writeInt(stickerCount)
        // The flag is stored as an int, 1 for true and 0 for false, and when read back any nonzero
        // value means true.
        dest.writeInt(if (isNewOrUpdate) 1 else 0)
    }

    class EntityCreator: Parcelable.Creator<StickerCategoryEntity> {

        override fun createFromParcel(source: Parcel): StickerCategoryEntity {
            // A null string in the parcel makes the !! throw.
            val entity = StickerCategoryEntity(
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readInt() != 0)
            return entity
        }

        override fun newArray(size: Int): Array<StickerCategoryEntity?> {
            return arrayOfNulls(size)
        }
    }
}
