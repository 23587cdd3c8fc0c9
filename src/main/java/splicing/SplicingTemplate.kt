package splicing

import android.graphics.Color

/**
 * A splicing strip: its size in template units, whether that ratio is fixed, its background
 * (an asset picture name, or a colour string) and the border between photos.
 */
class SplicingTemplate(@JvmField val width: Int, @JvmField val height: Int) {
    @JvmField var fixedRatio = false
    @JvmField var imageName: String? = null
    @JvmField var color: String = "#FFFFFF"
    @JvmField var borderSize = 20f
    @JvmField var title: String? = null

    val colorValue: Int get() = Color.parseColor(color)
}
