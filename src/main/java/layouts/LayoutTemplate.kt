package layouts

import android.graphics.RectF

/**
 * A layout for several photos: one slot per photo, in the canvas' proportions (0 to 1), and the
 * canvas' width-to-height ratio (0 for any).
 */
class LayoutTemplate(@JvmField val name: String, @JvmField val cells: List<RectF>, @JvmField val ratio: Float) {
    /** For splicing layouts, the strip's settings. */
    @JvmField var splicing: splicing.SplicingTemplate? = null
    /** For poster layouts, the poster. */
    @JvmField var poster: poster.PosterTemplate? = null
}
