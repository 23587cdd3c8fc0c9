package geometry

import android.graphics.RectF

object Rects {
    /** An empty rectangle to reset others with; never change it. */
    @JvmField
    val EMPTY = RectF()
}
