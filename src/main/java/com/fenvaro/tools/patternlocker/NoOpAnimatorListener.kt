package com.fenvaro.tools.patternlocker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * An AnimatorListener whose onAnimationEnd does nothing.
 */
class NoOpAnimatorListener : AnimatorListenerAdapter() {
    /**
     * Ignores the end event. Used where a listener is attached but no end action is needed.
     */
    override fun onAnimationEnd(animation: Animator) {
        // NO-OP
    }
}
