package app.beauty.look

/**
 * The eight skin values a look or the Skin tab hands to the renderer, in the order looks list them.
 */
data class SkinParameters(
    val brightness: Double,
    val contrast: Double,
    val saturation: Double,
    val warmth: Double,
    val tint: Double,
    val sharpness: Double,
    val smoothness: Double,
    val whitening: Double,
)
