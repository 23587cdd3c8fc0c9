package app.watermark

import androidx.annotation.DrawableRes

/**
 * One watermark the capture preview offers: its kind, its picture (drawn over the bottom of the
 * photo when it decodes to a bitmap) and whether a reward ad must unlock it first.
 */
data class WatermarkItem(
    val type: Type,
    @DrawableRes val iconRes: Int,
    var locked: Boolean = false,
) {
    enum class Type {
        NONE,
        TIME,
        IMAGE,
    }
}
