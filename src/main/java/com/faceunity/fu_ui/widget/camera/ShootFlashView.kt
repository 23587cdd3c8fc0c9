package com.faceunity.fu_ui.widget.camera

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

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a queued hide so it does not run after the view is detached.
        removeCallbacks(hideRunnable)
    }

    companion object

}
