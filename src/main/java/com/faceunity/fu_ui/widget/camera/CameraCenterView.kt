/*
 * Drives the camera's central controls, namely an animated record button, a recording timer and
 * several mode panels, all inflated asynchronously into this frame. After the first global layout
 * with a non-zero root height, and only if a view mode was supplied, it hands onRecordListener to
 * the record button and starts lifecycle-bound observers for labels and recording. Recording
 * progress comes in through setRecordMax and setRecordProgress, which format the elapsed time and
 * pass the raw value to the button. The companion's updateColors recolors the mode icons and
 * labels from one flag, and the timer and tip text from another.
 */
package com.faceunity.fu_ui.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import callback.InflateCallback
import com.faceunity.fu_ui.view.CameraModeState
import com.faceunity.fu_ui.view.RecordController
import com.faceunity.fu_ui.widget.custom.RecordBtn
import hd.filter.camera.R
import inflater.AsyncInflater
import kotlinx.coroutines.launch
import record.RecordListener
import ui.CameraCenterBinding

class CameraCenterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs),
    ViewTreeObserver.OnGlobalLayoutListener {

    lateinit var binding: CameraCenterBinding
    lateinit var viewMode: CameraModeState
    /**
     * Becomes true when showRecordControls swaps in the record panel.
     */
    var recording = false

    /**
     * lateinit, so it must be assigned before the first qualifying layout, because onGlobalLayout
     * reads it when hasInput is true.
     */
    lateinit var onRecordListener: RecordListener

    // ── Layout state ──────────────────────────────────────────────────────────

    var laidOut     = false

    // Set once a view mode has been supplied; setup then runs after the first layout.
    var hasInput    = false

    init {
        AsyncInflater(context).inflate(
            R.layout.layout_camera_center,
            this,
            InflateCallback(this, 25),
        )
    }

    // ── Animations ────────────────────────────────────────────────────────────

    fun animateIn(duration: Long, endListener: (() -> Unit)?) {
        clearAnimation()
        // Moves the button down by this dimension and shrinks it to 70%; animateOut animates back
        // to zero offset and full scale.
        val offsetY = resources.getDimension(R.dimen.camera_center_mode_translation_y)
        (binding.recordButton as RecordBtn)
            .animate()
            .translationY(offsetY)
            .scaleX(0.7f)
            .scaleY(0.7f)
            .setDuration(duration)
            .setListener(RecordButtonAnimListener(this, endListener, 0))
            .start()
    }

    fun animateOut(duration: Long, endListener: (() -> Unit)?) {
        clearAnimation()
        (binding.recordButton as RecordBtn)
            .animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(duration)
            .setListener(RecordButtonAnimListener(this, endListener, 1))
            .start()
    }

    // ── Observe mode → colors + toggle ───────────────────────────────────────

    fun observeState() {
        // Returns quietly when no lifecycle owner is attached. Otherwise each observer gets its
        // own coroutine, which is cancelled when the owner's lifecycle is destroyed.
        val owner = findViewTreeLifecycleOwner() ?: return
        owner.lifecycleScope.launch { owner.observeLabels(this@CameraCenterView) }
        owner.lifecycleScope.launch { owner.observeRecording(this@CameraCenterView) }
    }

    /** Ends an active recording on the record button. */
    fun stopRecording() {
        val btn = binding.recordButton as RecordBtn
        // Only an active recording is finished. The flag is cleared first, then the button's
        // listener, which is asserted non-null and must be a RecordController, gets finish. The
        // redraw happens either way.
        if (btn.recording) {
            btn.recording = false
            (btn.listener!! as RecordController).finish()
        }
        btn.invalidate()
    }

    fun showRecordControls() {
        // Only the record panel stays visible; the capture, scan, lens and filter panels are set
        // to GONE, so they are removed from layout.
        recording = true
        (binding.recordPanel as ConstraintLayout).visibility  = VISIBLE
        (binding.capturePanel as ConstraintLayout).visibility = GONE
        (binding.scanPanel as ConstraintLayout).visibility    = GONE
        (binding.lensPanel as ConstraintLayout).visibility    = GONE
        (binding.filterPanel as ConstraintLayout).visibility  = GONE
    }

    // ── ViewTreeObserver ──────────────────────────────────────────────────────

    override fun onGlobalLayout() {
        if ((binding.root as ConstraintLayout).height != 0) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            laidOut = true

            if (hasInput) {
                (binding.recordButton as RecordBtn).setOnRecordListener(onRecordListener)
                observeState()
            }
        }
    }

    fun setRecordMax(max: Long) {
        (binding.recordButton as RecordBtn).setMax(max)
    }

    fun setRecordProgress(progress: Long) {
        // progress is treated as milliseconds and split into whole hours, minutes and seconds,
        // each padded to two digits, with zero hours printed as 00. For 3,725,000 ms this gives
        // 3725 s and 62 total minutes, so h is 1, m is 2 and s is 5, which prints 01:02:05. For
        // 65,000 ms the result is 00:01:05. Hours of 100 or more print with all their digits.
        val id     = progress / 1000L
        val totalM = id / 60L
        val h      = totalM / 60L
        val m      = totalM - h * 60L
        val s      = id - totalM * 60L
        val sb = StringBuilder()
        if (h > 0) {
            if (h <  10) sb.append('0')
            sb.append(h).append(':')
        } else {
            sb.append("00:")
        }
        if (m <  10) sb.append('0')
        sb.append(m).append(':')
        if (s <  10) sb.append('0')
        sb.append(s)
        (binding.timeText as AppCompatTextView).text = sb.toString()
        (binding.recordButton as RecordBtn).setVideoProgress(progress)
    }

    companion object {
        const val STATE_NONE = 0

        @JvmStatic
        fun updateColors(view: CameraCenterView, style: Int, state: Int) {
            // A style of 1 picks the transparency filter color and any other value picks the
            // no-transparency one; the same color goes to all four icon and label pairs.
            val buttonColor = if (style == 1) {
                view.resources.getColor(R.color.base_color_transparency_color_filter, null)
            } else {
                view.resources.getColor(R.color.base_color_no_transparency_color_filter, null)
            }
            (view.binding.shootIcon as AppCompatImageView).setColorFilter(buttonColor)
            (view.binding.shootLabel as AppCompatTextView).setTextColor(buttonColor)
            (view.binding.videoIcon as AppCompatImageView).setColorFilter(buttonColor)
            (view.binding.videoLabel as AppCompatTextView).setTextColor(buttonColor)
            (view.binding.photoIcon as AppCompatImageView).setColorFilter(buttonColor)
            (view.binding.photoLabel as AppCompatTextView).setTextColor(buttonColor)
            (view.binding.multiIcon as AppCompatImageView).setColorFilter(buttonColor)
            (view.binding.multiLabel as AppCompatTextView).setTextColor(buttonColor)
            // state is chosen separately from style, so the timer and tip text can differ in color
            // from the mode labels.
            val labelColor = if (state == 1) {
                view.resources.getColor(R.color.base_color_transparency_color_filter, null)
            } else {
                view.resources.getColor(R.color.base_color_no_transparency_color_filter, null)
            }
            (view.binding.timeText as AppCompatTextView).setTextColor(labelColor)
            (view.binding.tipText as AppCompatTextView).setTextColor(labelColor)
        }
    }
}
