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
}
