/*
 * Drives the camera screen's bottom controls: the four panel tabs, the record button, the mode row
 * and the recording timer. The init block wires clicks, the record button's callbacks and the mode
 * row into one Listener, and the `recording` flag decides which UI each callback and public hint
 * sets up. Opening a panel shrinks the record button and slides it down while the tabs hide.
 * restoreBottom brings the button back and shows the tabs again unless a recording is running.
 * updateBottomLayout stores `bottomActive`, and setBottomActive reads it later, so the layout call
 * has to come first.
 */
package com.faceunity.fu_ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.marginBottom
import androidx.core.view.updateLayoutParams
import base.PanelType
import app.checksum.DimenIds
import app.checksum.ViewIds
import app.mediasave.MediaSaveUtils
import app.ui.binding.CameraControlsBinding
import app.ui.binding.ModeSelectorBinding
import camera.CameraInfo
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import com.faceunity.fu_ui.widget.custom.RecordBtn

internal class CameraBottomController(
    private val viewBinding: CameraControlsBinding,
    private val listener: Listener,
    cameraMode: Int
) : View.OnClickListener {
    /**
     * Set by the record button's callbacks. The hints, updateTimer, onCameraOpened and
     * restoreBottom read it to choose what to do.
     */
    private var recording: Boolean = false
    /**
     * Holds the last isBottomMode passed to updateBottomLayout. setBottomActive does nothing while
     * it is false.
     */
    private var bottomActive: Boolean = false

    /**
     * Start and finish are reported through onRecordVisible, while cancel and complete are
     * reported through onRecordPaused. The timed variants only swap the tabs and the mode row and
     * report through onBottomToggled.
     */
    private val recordListener = object : RecordBtn.RecordListener {
        override fun onRecordStart() {
            recording = true
            showRecordUi()
            listener.onRecordVisible(true)
        }

        override fun onTimedRecordStart() {
            recording = true
            // Hides the tabs and the whole lower frame; the mode row view is hidden separately on
            // the next line.
            updateBottomViews(false)
            viewBinding.cameraBottomView.hide()
            listener.onBottomToggled(true)
        }

        override fun onRecordCancel() {
            recording = true
            showRecordUi()
            listener.onRecordPaused(true)
        }

        override fun onRecordFinish() {
            recording = false
            resetRecordUi()
            listener.onRecordVisible(false)
        }

        override fun onRecordComplete() {
            recording = false
            resetRecordUi()
            listener.onRecordPaused(false)
        }

        override fun onTimedRecordStop() {
            recording = false
            updateBottomViews(true)
            viewBinding.cameraBottomView.show()
            listener.onBottomToggled(false)
        }

        override fun onTakePhoto() {
            listener.onCaptureClick()
        }
    }

    /**
     * The same cameraMode goes to the record button and to the mode row, so both start in
     * agreement.
     */
    init {
        // basic listeners
        viewBinding.tvCameraBottomSticker.setOnClickListener(this)
        viewBinding.tvCameraBottomStyle.setOnClickListener(this)
        viewBinding.tvCameraBottomBeauty.setOnClickListener(this)
        viewBinding.tvCameraBottomFilter.setOnClickListener(this)

        // logic listeners
        viewBinding.recordButton.cameraMode = cameraMode
        viewBinding.recordButton.setOnRecordListener(recordListener)

        viewBinding.cameraBottomView.setCameraMode(cameraMode)
        viewBinding.cameraBottomView.onBottomViewListener = (object : CameraBottomView.BottomViewListener {
            override fun onVideoSelected(uri: Uri) {
                listener.onUriSelected(uri)
            }

            // A mode picked in the row is pushed to the record button before the listener hears of
            // it, which keeps the two in step.
            override fun onModeSelected(mode: Int) {
                viewBinding.recordButton.cameraMode = mode
                listener.onCameraModeChanged(mode)
            }
        })
    }

    /**
     * Starts a recording through the button only when none is running, so a repeated hint is
     * ignored.
     */
    fun idleRecordHint() {
        if (!recording) {
            viewBinding.recordButton.pressRecord()
        }
    }

    fun recordingHint() {
        if (recording) {
            viewBinding.recordButton.stopTimedRecording()
        }
    }

    fun stopRecordHint() {
        if (recording) {
            viewBinding.recordButton.finishRecording()
        }
    }

    /**
     * Layout params are rewritten only when height or margin really differ, which avoids a
     * relayout on every call with equal values. The activation flags are set every time.
     */
    fun updateBottomLayout(
        bottomBarHeight: Int,
        previewFrameHeight: Int,
        previewFrameBottomMargin: Int,
        bottomBarActivated: Boolean,
        isBottomMode: Boolean
    ) {
        this.bottomActive = isBottomMode
        // Apply layout params
        if (viewBinding.cameraBottomCenter.height != bottomBarHeight) {
            viewBinding.cameraBottomCenter.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = bottomBarHeight
            }
        }
        viewBinding.cameraBottomCenter.isActivated = bottomBarActivated

        if (viewBinding.cameraBottomBottom.height != previewFrameHeight ||
            viewBinding.cameraBottomBottom.marginBottom != previewFrameBottomMargin
        ) {
            viewBinding.cameraBottomBottom.updateLayoutParams<ConstraintLayout.LayoutParams> {
                height = previewFrameHeight
                bottomMargin = previewFrameBottomMargin
            }
        }
        viewBinding.cameraBottomBottom.isActivated = isBottomMode
    }

    /**
     * Uses restoreBottom's default 200 ms duration with no end action.
     */
    fun restoreBottomInstant() {
        restoreBottom {}
    }

    /**
     * With isShowBottomView1 true, the lower frame stays visible and only the mode row toggles.
     * Otherwise the whole lower frame toggles. INVISIBLE keeps the views' space in the layout, so
     * the layout does not shift.
     */
    fun updateBottomViews(
        status: Boolean,
        isShowBottomView1: Boolean = false
    ) {
        viewBinding.tvCameraBottomSticker.isVisible = status
        viewBinding.tvCameraBottomStyle.isVisible = status
        viewBinding.tvCameraBottomBeauty.isVisible = status
        viewBinding.tvCameraBottomFilter.isVisible = status
        if (isShowBottomView1) {
            viewBinding.cameraBottomBottom.visibility = View.VISIBLE
            viewBinding.cameraBottomView.visibility = if (status) View.VISIBLE else View.INVISIBLE
        } else {
            viewBinding.cameraBottomBottom.visibility = if (status) View.VISIBLE else View.INVISIBLE
        }
    }

    /** The camera's controls give way to an edit screen: the panel labels and the shutter; the mode row stays. */
    fun setControlsVisible(visible: Boolean) {
        viewBinding.tvCameraBottomSticker.isVisible = visible
        viewBinding.tvCameraBottomStyle.isVisible = visible
        viewBinding.tvCameraBottomBeauty.isVisible = visible
        viewBinding.tvCameraBottomFilter.isVisible = visible
        viewBinding.recordButton.isVisible = visible
    }

    /** Picks the Photo tab as a tap on it does, which brings the camera back from an edit screen. */
    fun selectPhotoMode() {
        // Treats child 0 of the mode row as the mode selector layout. It returns quietly when the
        // row has no child yet.
        ModeSelectorBinding.bind(viewBinding.cameraBottomView.getChildAt(0) ?: return).subtitleText.performClick()
    }

    /**
     * Example: after updateBottomLayout(..., isBottomMode = true), setBottomActive(false)
     * deactivates the frame and paints it white. If isBottomMode was false, the call changes
     * nothing.
     */
    fun setBottomActive(active: Boolean) {
        if (bottomActive) {
            viewBinding.cameraBottomBottom.isActivated = active
            if (!active) {
                viewBinding.cameraBottomBottom.setBackgroundColor(Color.WHITE)
            } else {
                viewBinding.cameraBottomBottom.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Shows a new capture on the latest-media cover at once; the saved file replaces it once the
     * media store reports it.
     */
    fun showThumbnail(image: Bitmap) {
        ModeSelectorBinding.bind(viewBinding.cameraBottomView.getChildAt(0) ?: return).coverImage.setImageBitmap(image)
    }

    /**
     * A camera that has just opened records nothing yet: the timer and the progress ring start
     * from zero unless a recording is under way.
     */
    fun onCameraOpened(camera: CameraInfo) {
        if (!recording) {
            viewBinding.timerTextView.isVisible = false
            viewBinding.recordButton.setVideoProgress(0)
        }
    }

    fun setRecordMax(captureMaxAmount: Long) {
        viewBinding.recordButton.max = captureMaxAmount
    }

    /**
     * Outside a recording, the timer text and the progress ring are left as they are.
     */
    fun updateTimer(durationMillis: Long) {
        if (recording) {
            viewBinding.timerTextView.text = MediaSaveUtils.formatTime(durationMillis, false, true)
            viewBinding.recordButton.setVideoProgress(durationMillis)
        }
    }

    /**
     * Only the four tab ids react. Each tab opens its panel through selectCategory.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.stickersTab -> selectCategory(PanelType.Stickers)
            ViewIds.styleTab -> selectCategory(PanelType.Style)
            ViewIds.beautyTab -> selectCategory(PanelType.Beauty)
            ViewIds.filterTab -> selectCategory(PanelType.Filter)
        }
    }

    /**
     * Slides the record button down by travelToTarget pixels and scales it to 0.7. Example: a bar
     * 200 high, a frame 300 high, a margin of 40 and a dimension of 80 give 100 + 300 + 40 − 40 =
     * 400. The bar height is halved with integer division before the float dimension is
     * subtracted.
     */
    fun shrinkAndRaise(duration: Long = 200L, doOnEnd: () -> Unit) {
        // Cancel previous animation
        viewBinding.recordButton.clearAnimation()
        // Whether layout is completed
        if (!viewBinding.cameraBottomCenter.isLaidOut || viewBinding.cameraBottomCenter.isLayoutRequested) {
            // If layout hasn't completed yet, defer animation until next layout pass completes
            viewBinding.cameraBottomCenter.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    val bottomBarHeight = viewBinding.cameraBottomCenter.height
                    val previewFrameHeight = viewBinding.cameraBottomBottom.height
                    val previewFrameBottomMargin = viewBinding.cameraBottomBottom.marginBottom
                    val travelToTarget =
                        (bottomBarHeight / 2 + previewFrameHeight + previewFrameBottomMargin) - (viewBinding.root.resources.getDimension(
                            DimenIds.dimenLowerA
                        ) / 2)
                    // The slide listener hides the tabs when this animation starts and runs
                    // doOnEnd when it ends.
                    viewBinding.recordButton
                        .animate()
                        .translationY(travelToTarget)
                        .scaleX(0.7f)
                        .scaleY(0.7f)
                        .setDuration(duration)
                        .setListener(CameraBottomSlideListener(this@CameraBottomController, doOnEnd))
                        .start()
                }
            })
        } else {
            val bottomBarHeight = viewBinding.cameraBottomCenter.height
            val previewFrameHeight = viewBinding.cameraBottomBottom.height
            val previewFrameBottomMargin = viewBinding.cameraBottomBottom.marginBottom
            val travelToTarget =
                (bottomBarHeight / 2 + previewFrameHeight + previewFrameBottomMargin) - (viewBinding.root.resources.getDimension(
                    DimenIds.dimenLowerA
                ) / 2)
            viewBinding.recordButton
                .animate()
                .translationY(travelToTarget)
                .scaleX(0.7f)
                .scaleY(0.7f)
                .setDuration(duration)
                .setListener(CameraBottomSlideListener(this, doOnEnd))
                .start()
        }
    }

    /**
     * Restore recordButton to default position and scale with animation.
     * @param duration Animation duration (default 200ms)
     */
    fun restoreBottom(duration: Long = 200L, doOnEnd: () -> Unit) {

        // Cancel previous animation
        viewBinding.recordButton.clearAnimation()
        // Restore default position (translationY=0) and default scale (scale=1.0)
        viewBinding.recordButton
            .animate()
            .translationY(0f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!recording) updateBottomViews(true)
                    doOnEnd()
                }
            })
            .start()
    }

    /**
     * Show the bottom tabs and the bottom panel.
     */
    fun showBottom() {
        updateBottomViews(true)
    }

    /**
     * Hide the bottom tabs and the bottom panel.
     */
    fun hideBottom() {
        updateBottomViews(false)
    }

    /**
     * The animation's start hides the tabs, and the listener is told about the category at once
     * rather than when the slide ends.
     */
    fun selectCategory(type: PanelType) {
        // Shrink the record button
        shrinkAndRaise {}
        listener.onCategorySelected(type)
    }

    /**
     * The controller reports tabs, mode changes, captures and recording state through this
     * interface. It never calls back into the record button.
     */
    interface Listener {
        fun onUriSelected(uri: Uri)
        fun onCategorySelected(category: PanelType)
        fun onBottomToggled(isBottomActive: Boolean)
        fun onCaptureClick()
        fun onCameraModeChanged(cameraMode: Int)
        fun onRecordVisible(recordingStarted: Boolean)
        fun onRecordPaused(recordingPaused: Boolean)
    }

    /**
     * Brings the tabs and the mode row back while leaving the lower frame visible. The timer is
     * hidden and the progress ring is reset to zero.
     */
    fun resetRecordUi() {
        // Restore default UI after finishing recording
        updateBottomViews(true, true)
        viewBinding.timerTextView.isVisible = false
        viewBinding.recordButton.setVideoProgress(0)
    }

    /**
     * Hides the tabs and the mode row but keeps the lower frame. The timer shows a zero time until
     * updateTimer replaces it.
     */
    fun showRecordUi() {
        // Change UI when recording starts
        updateBottomViews(false, true)
        viewBinding.timerTextView.text = MediaSaveUtils.formatTime(0L, false, true)
        viewBinding.timerTextView.isVisible = true
    }
}
