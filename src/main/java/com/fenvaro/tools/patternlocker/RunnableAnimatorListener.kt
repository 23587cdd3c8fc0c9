/*
 * Runs the given action once an animation ends, whether it finished or was cancelled.
 */
package com.fenvaro.tools.patternlocker

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class RunnableAnimatorListener(private val runnable: Runnable) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        runnable.run()
    }
}
