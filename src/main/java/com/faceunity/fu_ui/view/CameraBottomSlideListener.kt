package com.faceunity.fu_ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class CameraBottomSlideListener(
    private val controller: CameraBottomController,
    private val doOnEnd: () -> Unit
) : AnimatorListenerAdapter() {

    /**
     * Runs doOnEnd when the animation starts, right after hiding the tabs.
     */
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        controller.updateBottomViews(false)
        doOnEnd()
    }
}
