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

    // The sticker grids' names: the id, the new mark, a copy of the row's columns, the use count
    // that a copy carries over ("downloaded") and the download status ("level", above 0 once
    // downloading or downloaded).
    fun getId(): Int = stickerId
    fun isNew(): Boolean = isNewOrUpdate
    fun duplicate(): StickerBean = StickerBean(stickerId, categoryName, bundleType, bundleName, iconPath, isPro, innerOrder)
    fun getDownloaded(): Int = userCount
    fun setDownloaded(count: Int) { userCount = count }
    fun getLevel(): Int = downloadStatus
    fun setLevel(level: Int) { downloadStatus = level }

    companion object {
        /** The grid's leading cell (the delete action), which is no sticker. */
        fun createNew(): StickerBean = StickerBean(-1, "", "", "", "", false, 0)
    }
}
