/*
 * A round capture button that draws an outline ring, a progress arc and a mode-dependent icon, and
 * turns touches into recording callbacks. When cameraMode is 1, holding for 500 ms starts a
 * recording through a delayed handler post, and releasing finishes or completes it. In any other
 * mode, a short tap goes to handleClick, which either takes a photo or toggles timed recording,
 * depending on a stored setting. Touches are ignored until the needed permissions are granted and
 * a RecordListener is set. Progress fed through setVideoProgress, from any thread, redraws the
 * arc, and onDraw reports completion once progress reaches max.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.camera.settings.MmkvPreferences
import app.checksum.ColorIds
import app.checksum.DimenIds
import app.checksum.StyleableResources
import app.permission.PermissionCallback
import app.permission.PermissionUtils
import com.faceunity.fu_ui.permission.PermissionProxyActivity

class RecordBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), View.OnTouchListener {

    /**
     * Color of the outline ring: accent at rest, ringPressed while a hold is recording or after a
     * short tap in mode 1.
     */
    private var currentColor: Int
    /**
     * Color of the progress arc, read again on each draw so a caller's change shows on the next
     * frame.
     */
    var cricleprogressColor: Int
    /**
     * Denominator of the arc sweep and upper clamp for progress; with 10000 and progress 2500 the
     * arc spans 90 degrees.
     */
    var max = 10000L // 最大值
    private var progress = 0L // 当前值
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Time of the last ACTION_DOWN; a release less than 500 ms later counts as a short tap.
     */
    private var pressStartTime: Long = 0
    private lateinit var idleIcon: Drawable
    private lateinit var recordingIcon: Drawable
    private lateinit var timedIcon: Drawable
    // 点击拍照还是点击开始停止
    private var timedRecording = false
    /**
     * Set by beginLongPress once the delayed post runs; a release checks it to decide whether to
     * send onRecordFinish.
     */
    @Volatile
    private var longPressed = false
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused by each onDraw instead of allocating a rectangle per frame.
     */
    private val progressRect = RectF()

    init {
        val mTypedArray =
            context.obtainStyledAttributes(attrs, StyleableResources.RecordBtn, defStyleAttr, 0)
        // The non-null assertions mean the layout must supply all three icon attributes, or
        // construction throws.
        timedIcon = mTypedArray.getDrawable(StyleableResources.RecordBtn_timedIcon)!!
        recordingIcon = mTypedArray.getDrawable(StyleableResources.RecordBtn_recordingIcon)!!
        idleIcon = mTypedArray.getDrawable(StyleableResources.RecordBtn_idleIcon)!!
        mTypedArray.recycle()

        setLayerType(LAYER_TYPE_SOFTWARE, null)
        //进度条的颜色
        cricleprogressColor = resources.getColor(ColorIds.accent, null)
        setOnTouchListener(this)

        //画笔初始化
        strokePaint.style = Paint.Style.STROKE
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = resources.getColor(ColorIds.buttonFill, null)
        currentColor = resources.getColor(ColorIds.accent, null)
    }

    /**
     * Value 1 selects press-and-hold video behavior and the recording/idle icons; any other value
     * selects tap behavior and the timed icon.
     */
    var cameraMode = 0
        set(value) {
            field = value
            invalidate()
        }

    @Synchronized
    fun getVideoProgress(): Long {
        return progress
    }

    /**
     * 设置当前值
     */
    @Synchronized
    fun setVideoProgress(mSecond: Long) {
        if (mSecond < 0) {
            throw IllegalArgumentException("mSecond not less than 0")
        }
        if (mSecond >= max) {
            progress = max
        }
        if (mSecond < max) {
            progress = mSecond
        }
        postInvalidate()
    }

    private var recordListener: RecordListener? = null

    fun setOnRecordListener(onRecordListener: RecordListener?) {
        recordListener = onRecordListener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring center sits width/2 above the bottom edge, so in a 200x300 view it is at (100,
        // 200).
        val w = width / 2
        val h = height - width / 2
        val radius = resources.getDimension(DimenIds.recordRingRadius)

        strokePaint.color = currentColor
        strokePaint.strokeWidth = resources.getDimension(DimenIds.recordRingStroke)
        canvas.drawCircle(w.toFloat(), h.toFloat(), radius, strokePaint) // 空心圆

        // 绘制环形宽度的圆环
        strokePaint.strokeWidth = resources.getDimension(DimenIds.recordRingStroke)
        strokePaint.color = cricleprogressColor
        progressRect.set(
            w - radius, h - radius,
            w + radius, h + radius
        )
        // The sweep starts at 270 degrees (twelve o'clock) and runs clockwise; progress 5000 of
        // 10000 gives a 180 degree arc.
        canvas.drawArc(
            progressRect,
            270f,
            360 * progress / max.toFloat(),
            false, strokePaint
        )

        // A full arc clears any pending long-press post, restores the accent ring and reports
        // completion, but only when a listener is set.
        if (progress >= max) {
            if (recordListener != null) {
                mainHandler.removeCallbacksAndMessages(null)
                // 改變邊框回復原色
                currentColor = resources.getColor(ColorIds.accent, null)
                recordListener?.onRecordComplete()
                invalidate()
            }
        }

        // In mode 1 the recording icon shows once progress is above 0, otherwise the idle icon;
        // other modes draw only the timed icon, and only while timed recording is on.
        if (cameraMode == 1) {
            if (progress > 0) {
                recordingIcon.draw(canvas) // 改為錄影按鈕
            } else {
                idleIcon.draw(canvas)
            }
        } else {
            if (timedRecording) {
                timedIcon.draw(canvas)
            }
        }

    }

    /**
     * Centers the icons on the view at their intrinsic sizes; the idle icon takes the recording
     * icon's size, and bounds are reset only when they differ from that size.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val w = width
        val h = height
        val centerX = w / 2
        val centerY = h / 2

        // 定义图片的目标区域
        val intrinsicWidth = recordingIcon.intrinsicWidth
        val intrinsicHeight = recordingIcon.intrinsicHeight
        var rect = recordingIcon.bounds
        if (rect.width() != intrinsicWidth || rect.height() != intrinsicHeight) {
            val left = centerX - intrinsicWidth / 2
            val top = centerY - intrinsicHeight / 2
            val right = left + intrinsicWidth
            val bottom = top + intrinsicHeight
            recordingIcon.setBounds(left, top, right, bottom)
            idleIcon.setBounds(left, top, right, bottom)
        }

        val primary = timedIcon.intrinsicWidth
        val secondary = timedIcon.intrinsicHeight
        rect = timedIcon.bounds
        if (rect.width() != primary || rect.height() != secondary) {
            val left = centerX - primary / 2
            val top = centerY - secondary / 2
            val right = left + primary
            val bottom = top + secondary
            timedIcon.setBounds(left, top, right, bottom)
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Mode 1 needs the full permission set from PermissionUtils, while other modes need only
        // the camera permissions.
        val permissions = if (cameraMode == 1) {
            PermissionUtils.INSTANCE.getAllPermissions().toTypedArray()
        } else {
            PermissionUtils.INSTANCE.getCameraPermissions().toTypedArray()
        }
        // While any permission is missing, a proxy activity asks for it and a denial shows tips;
        // returning false leaves the gesture unconsumed, so no press logic runs.
        if (!PermissionUtils.INSTANCE.hasAllPermissions(context, permissions)) {
            context?.let {
                PermissionProxyActivity.start(
                    it,
                    permissions,
                    object : PermissionCallback {
                        override fun onPermissionGranted(permissions: Array<String>) {
                        }

                        override fun onPermissionDenied(permissions: Array<String>) {
                            PermissionUtils.INSTANCE.showPermissionTips(context, permissions)
                        }

                        override fun onPermissionRationale(permissions: Array<String>) {
                        }
                    })
            }
            return false
        }

        if (recordListener != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressStartTime = System.currentTimeMillis()
                    if (cameraMode == 1) {
                        // If the finger lifts before 500 ms, the removal on ACTION_UP drops this
                        // post and no recording starts.
                        mainHandler.postDelayed({ beginLongPress(this) }, 500)
                    }
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    // Releasing after a hold that produced progress ends the recording as
                    // complete.
                    if (cameraMode == 1 && progress > 0) {
                        mainHandler.removeCallbacksAndMessages(null)
                        longPressed = false
                        currentColor = resources.getColor(ColorIds.accent, null)
                        recordListener?.onRecordComplete()
                        invalidate()
                    } else {
                        // Short tap: in mode 1 it cancels the pending start and reports a cancel;
                        // elsewhere it acts as a photo or timed toggle.
                        if (System.currentTimeMillis() - pressStartTime < 500) {
                            if (cameraMode == 1) {
                                mainHandler.removeCallbacksAndMessages(null)
                                currentColor = resources.getColor(ColorIds.ringPressed, null)
                                recordListener?.onRecordCancel()
                                invalidate()
                            } else {
                                handleClick()
                            }
                        } else if (longPressed) {
                            // 改變邊框回復原色
                            currentColor = resources.getColor(ColorIds.accent, null)
                            recordListener?.onRecordFinish()
                            invalidate()
                        }
                        longPressed = false
                        pressStartTime = 0L
                    }
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    return true
                }

                MotionEvent.ACTION_CANCEL -> {
                    // Drops a long-press start that has not fired yet.
                    mainHandler.removeCallbacksAndMessages(null)
                    return false
                }

                else -> return false
            }
        }
        return false
    }

    // Same as a short tap on the button
    fun pressRecord() {
        // Unlike onTouch, this skips the permission check and the 500 ms timing.
        if (cameraMode == 1) {
            mainHandler.removeCallbacksAndMessages(null)
            currentColor = resources.getColor(ColorIds.ringPressed, null)
            recordListener?.onRecordCancel()
            invalidate()
        } else {
            handleClick()
        }
    }

    /**
     * The listener is told only if timed recording was on, yet the view always redraws so the
     * timed icon disappears.
     */
    fun stopTimedRecording() {
        if (timedRecording) {
            timedRecording = false
            recordListener!!.onTimedRecordStop()
        }
        invalidate()
    }

    /**
     * Ends a mode 1 recording the same way reaching max does in onDraw; other modes ignore it.
     */
    fun finishRecording() {
        if (cameraMode == 1) {
            mainHandler.removeCallbacksAndMessages(null)
            currentColor = resources.getColor(ColorIds.accent, null)
            recordListener?.onRecordComplete()
            invalidate()
        }
    }

    /**
     * A stored boolean, false by default, picks the behavior: when true, taps alternate between
     * onTimedRecordStart and onTimedRecordStop; when false, every tap takes a photo and clears the
     * timed flag. The listener must be set.
     */
    fun handleClick() {
        if (MmkvPreferences.getBoolean("key_setting_timed_continuous_beat", false)) {
            if (timedRecording) {
                timedRecording = false
                recordListener!!.onTimedRecordStop()
            } else {
                timedRecording = true
                recordListener!!.onTimedRecordStart()
            }
            invalidate()
        } else {
            timedRecording = false
            recordListener!!.onTakePhoto()
        }
    }

    companion object {
        /**
         * Runs 500 ms after ACTION_DOWN in mode 1 unless the release came first, marking the hold
         * and starting the recording.
         */
        private fun beginLongPress(btn: RecordBtn) {
            btn.longPressed = true
            // 改變邊框顏色
            btn.currentColor = btn.resources.getColor(ColorIds.ringPressed, null)
            btn.recordListener!!.onRecordStart()
            btn.invalidate()
        }
    }

    /**
     * onRecordComplete comes from a release with progress, from progress reaching max or from
     * finishRecording; onRecordCancel comes from a mode 1 short tap or pressRecord.
     */
    interface RecordListener {
        fun onTakePhoto()

        fun onRecordStart()

        fun onRecordFinish()

        fun onRecordComplete()

        fun onRecordCancel()

        fun onTimedRecordStart()

        fun onTimedRecordStop()
    }
}
