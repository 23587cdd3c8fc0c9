package poster

import android.graphics.RectF

/** A poster: photo slots in the canvas' proportions, a canvas ratio, and its title text. */
class PosterTemplate(@JvmField val name: String, @JvmField val cells: List<RectF>, @JvmField val ratio: Float) {
    @JvmField var title: String = ""
    @JvmField var backgroundColor = 0xFFFFFFFF.toInt()
}
