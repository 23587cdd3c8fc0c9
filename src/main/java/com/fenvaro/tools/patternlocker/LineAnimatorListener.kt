/*
 * When a line animation ends, clears the cell's stored animator so cancelLineAnimations skips it,
 * then runs the optional follow-up action.
 */
package com.fenvaro.tools.patternlocker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.fenvaro.tools.patternlocker.model.PatternDotState

class LineAnimatorListener(
        private val state: PatternDotState,
        private val endRunnable: Runnable?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        state.lineAnimator = null
        endRunnable?.run()
    }
}
