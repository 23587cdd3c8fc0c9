package com.faceunity.fu_ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class CameraBottomSlideListener(
    private val controller: CameraBottomController,
    private val doOnEnd: () -> Unit
) : AnimatorListenerAdapter() {

    /**
     * Hides the tabs when the animation starts and runs doOnEnd when it ends.
     */
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        controller.updateBottomViews(false)
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        doOnEnd()
    }
}
