package com.faceunity.fu_ui.widget.camera

/**
 * Reports the exposure chosen on the exposure bar, from 0 (darkest) to 1 (brightest); byTouch
 * tells a drag from a reset made by the code.
 */
interface OnExposeProgressListener {
    fun onExposeChanged(progress: Float, byTouch: Boolean)

    fun onExposeFinished(exposure: Float, byTouch: Boolean)
}
