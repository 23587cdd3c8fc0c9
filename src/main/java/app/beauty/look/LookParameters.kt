package app.beauty.look

/**
 * A whole look for the renderer; a null group leaves that part as it is.
 */
data class LookParameters(
    val intensity: Double,
    val skin: SkinParameters?,
    val shape: ShapeParameters?,
    val filter: FilterParameters?,
    val makeup: MapMakeupParameters?,
)
