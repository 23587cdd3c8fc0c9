package crop

import android.graphics.RectF

/**
 * A crop: the kept part of the picture (bounds, in picture pixels) and where it shows on screen.
 * The rotation is in quarter turns.
 */
class CropState(var rotation: Int) {
    val bounds = RectF()
    val displayBounds = RectF()

    fun set(bounds: RectF, displayBounds: RectF) {
        this.bounds.set(bounds)
        this.displayBounds.set(displayBounds)
    }
}
