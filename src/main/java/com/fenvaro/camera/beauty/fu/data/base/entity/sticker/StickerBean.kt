package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

/**
 * One row of the stickerBean table. The constructor takes the columns every sticker has; the
 * description, use count, download status (0 none, 1 downloading, 2 downloaded) and the new or
 * updated mark are set afterwards.
 */
class StickerBean(
    val stickerId: Int,
    val categoryName: String,
    val bundleType: String,
    val bundleName: String,
    val iconPath: String,
    val isPro: Boolean,
    val innerOrder: Int
) {
    var description: String? = null
    var userCount: Int = 0
    var downloadStatus: Int = 0
    var isNewOrUpdate: Boolean = false
}
