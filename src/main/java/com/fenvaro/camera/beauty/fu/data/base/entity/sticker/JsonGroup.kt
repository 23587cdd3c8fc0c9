/*
 * Holds one sticker catalogue parsed by Gson from the keys header, sticker_categories and
 * stickers. Two groups are equal only when all three lists are equal element by element, and
 * hashCode folds the same three lists.
 */
package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import com.google.gson.annotations.SerializedName

class JsonGroup(
    @SerializedName("header") private val header: List<JsonHead>,
    @SerializedName("sticker_categories") val stickerCategories:List<StickerCategory>,
    @SerializedName("stickers") val stickers:List<StickerBean>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JsonGroup) return false
        // header is private but still takes part in equality and hashing. Two groups with equal
        // categories and stickers are unequal if their header lists differ.
        if (header != other.header) return false
        if (stickerCategories != other.stickerCategories) return false
        if (stickers != other.stickers) return false

        return true
    }

    override fun hashCode(): Int {
        var result = header.hashCode()
        result = 31 * result + stickerCategories.hashCode()
        result = 31 * result + stickers.hashCode()
        return result
    }

    override fun toString(): String {
        return "JsonGroup(header=$header, stickerCategories=$stickerCategories, stickers=$stickers)"
    }
}
