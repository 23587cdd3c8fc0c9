package com.fenvaro.tools.patternlocker.model

import android.animation.ValueAnimator

/**
 * Drawing state of one dot of the pattern grid and of the line segment that ends at it.
 * Float.MIN_VALUE in lineEndX/lineEndY means the segment is drawn all the way to the dot centre.
 */
class PatternDotState {
    var size = 0f
    var scale = 1.0f
    var translateY = 0.0f
    var dotAlpha = 1.0f
    var lineAlpha = 1.0f
    var lineEndX = Float.MIN_VALUE
    var lineEndY = Float.MIN_VALUE
    var lineAnimator: ValueAnimator? = null
}
