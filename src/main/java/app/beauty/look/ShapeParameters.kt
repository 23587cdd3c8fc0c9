package app.beauty.look

/**
 * The twenty-six face-shape intensities a look or the Shape tab hands to the renderer, in the order
 * looks list them.
 */
data class ShapeParameters(
    val cheekThinningIntensity: Double,
    val cheekVIntensity: Double,
    val cheekNarrowIntensity: Double,
    val cheekShortIntensity: Double,
    val cheekSmallIntensity: Double,
    val cheekBonesIntensity: Double,
    val lowerJawIntensity: Double,
    val eyeEnlargingIntensity: Double,
    val eyeCircleIntensity: Double,
    val chinIntensity: Double,
    val forHeadIntensity: Double,
    val noseIntensity: Double,
    val mouthIntensity: Double,
    val canthusIntensity: Double,
    val eyeSpaceIntensity: Double,
    val eyeRotateIntensity: Double,
    val longNoseIntensity: Double,
    val philtrumIntensity: Double,
    val smileIntensity: Double,
    val browHeightIntensity: Double,
    val browSpaceIntensity: Double,
    val eyeLidIntensity: Double,
    val eyeHeightIntensity: Double,
    val browThickIntensity: Double,
    val lipThickIntensity: Double,
    val faceThreeIntensity: Double,
)
