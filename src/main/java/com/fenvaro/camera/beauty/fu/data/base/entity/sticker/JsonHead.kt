/*
 * Maps a Gson catalogue header to four private counts, which can only be read through toString. It
 * keeps identity equality, so JsonGroup's header comparison matches only the very same instances.
 */
package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import com.google.gson.annotations.SerializedName

class JsonHead (
    @SerializedName("version") private val version:Int,
    @SerializedName("category_number") private val categoryNumber:Int,
    @SerializedName("bundle_type_number") private val bundleTypeNumber:Int,
    @SerializedName("sticker_sum") private val stickerSum:Int
){
    override fun toString(): String {
        return "version:$version categoryNumber:$categoryNumber bundleTypeNumber:$bundleTypeNumber stickerSum:$stickerSum"
    }
}
