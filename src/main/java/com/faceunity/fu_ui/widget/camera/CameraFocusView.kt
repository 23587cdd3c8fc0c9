/*
 * Turns single taps into focus requests, and the view itself is inflated asynchronously into this
 * frame. Once the root has laid out with a non-zero height and a view mode was supplied, it starts
 * a lifecycle-bound focus observer. From then on, each single-finger touch-down sends the tap
 * position and a focus-area size to the mode's focus channel.
 */
package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import callback.InflateCallback
import com.faceunity.fu_ui.view.CameraModeState
import com.faceunity.fu_ui.view.FocusEvent
import focus.CameraFocusBinding
import hd.filter.camera.R
import inflater.AsyncInflater
import kotlinx.coroutines.launch
import task.HideFocusTask

class CameraFocusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs),
    ViewTreeObserver.OnGlobalLayoutListener {

    lateinit var binding: CameraFocusBinding
    lateinit var viewMode: CameraModeState
    var laidOut:    Boolean = false

    // Set once a view mode has been supplied; observation then starts after the first layout.
    var hasInput:   Boolean = false

    val hideTask = HideFocusTask(this, 12)
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    init {
        AsyncInflater(context).inflate(
            R.layout.layout_camera_focus,
            this,
            InflateCallback(this, 26),
        )
    }

    override fun onGlobalLayout() {
        if ((binding.root as ConstraintLayout).height != 0) {
            // The listener is removed after the first real layout, so the observer is launched at
            // most once.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            laidOut = true
            if (hasInput) {
                val owner = findViewTreeLifecycleOwner()
                if (owner != null) {
                    owner.lifecycleScope.launch { owner.observeFocus(this@CameraFocusView) }
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only a one-pointer ACTION_DOWN is consumed, and other events return false and pass on.
        // trySend does not suspend, so when the channel cannot accept the event, it is dropped.
        if (event != null && event.pointerCount == 1 && event.action == MotionEvent.ACTION_DOWN) {
            val focusInBitmap = resources.getDimensionPixelSize(R.dimen.camera_focus_height)
            viewMode.focusChannel.trySend(FocusEvent(focusInBitmap, event.x, event.y))
            return true
        }
        return false
    }

    companion object {
        const val STATE_NONE = 0
    }
}
