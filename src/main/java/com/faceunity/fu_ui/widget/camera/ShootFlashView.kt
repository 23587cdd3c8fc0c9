package com.faceunity.fu_ui.widget.camera

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 拍照瞬间的闪光view
 */
class ShootFlashView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val hideRunnable = Runnable { visibility = View.GONE }

    /**
     * Lights the whole screen for the shot, then goes away by itself.
     */
    fun show(activity: Activity) {
        if (activity.isFinishing) return
        removeCallbacks(hideRunnable)
        visibility = View.VISIBLE
        postDelayed(hideRunnable, FLASH_MILLIS)
    }

    /**
     * Takes the flash away at once, as when the screen is left.
     */
    fun dismiss(activity: Activity) {
        removeCallbacks(hideRunnable)
        visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a queued hide so it does not run after the view is detached.
        removeCallbacks(hideRunnable)
    }

    companion object {
        private const val FLASH_MILLIS = 300L
    }

}
