package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import com.google.gson.annotations.SerializedName

/**
 * One row of the stickerBean table. The constructor takes the columns every sticker has; the
 * description, use count, download status (0 none, 1 downloading, 2 downloaded) and the new or
 * updated mark are set afterwards. In the server's sticker config the columns are keyed as in the table.
 */
class StickerBean(
    @SerializedName("sticker_id") val stickerId: Int,
    @SerializedName("category_name") val categoryName: String,
    @SerializedName("bundle_type") val bundleType: String,
    @SerializedName("bundle_name") val bundleName: String,
    @SerializedName("icon_path") val iconPath: String,
    @SerializedName("is_pro") val isPro: Boolean,
    @SerializedName("inner_order") val innerOrder: Int
) {
    var description: String? = null
    var userCount: Int = 0
    var downloadStatus: Int = 0
    var isNewOrUpdate: Boolean = false

    /** The same sticker of the config: the same id with the same bundle (a changed bundle is a new sticker). */
    fun isSameSticker(other: StickerBean): Boolean = stickerId == other.stickerId && bundleName == other.bundleName

    fun copy(): StickerBean = StickerBean(stickerId, categoryName, bundleType, bundleName, iconPath, isPro, innerOrder).also {
        it.description = description
        it.userCount = userCount
        it.downloadStatus = downloadStatus
        it.isNewOrUpdate = isNewOrUpdate
    }
}
