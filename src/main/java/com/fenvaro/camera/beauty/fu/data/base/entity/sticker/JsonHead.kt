package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import com.google.gson.annotations.SerializedName as c_2

/**
 * No equals or hashCode override here, so header lists in JsonGroup compare equal only when they
 * hold the same instances.
 */
class JsonHead (
    @c_2("version") private val version:Int,
    @c_2("category_number") private val categoryNumber:Int,
    @c_2("bundle_type_number") private val bundleTypeNumber:Int,
    @c_2("sticker_sum") private val stickerSum:Int
){
    override fun toString(): String {
        return "version:$version categoryNumber:$categoryNumber bundleTypeNumber:$bundleTypeNumber stickerSum:$stickerSum"
    }
}
