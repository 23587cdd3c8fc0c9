package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.faceunity.fu_ui.widget.camera.OnExposeProgressListener

/**
 * The vertical exposure bar beside the focus ring: dragging up brightens, down darkens. Progress
 * runs from 0 at the bottom to 1 at the top and starts in the middle.
 */
class ExposureVerticalSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.YELLOW }
    private var listener: OnExposeProgressListener? = null

    var progress = DEFAULT_PROGRESS
        private set

    fun setOnExposureProgressListener(listener: OnExposeProgressListener) {
        this.listener = listener
    }

    /** Back to the middle, as after a new focus point. */
    fun reset() {
        progress = DEFAULT_PROGRESS
        invalidate()
        listener?.onExposeFinished(progress, false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (height == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                progress = (1f - event.y / height).coerceIn(0f, 1f)
                invalidate()
                listener?.onExposeChanged(progress, true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                listener?.onExposeFinished(progress, true)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        canvas.drawLine(x, 0f, x, height.toFloat(), trackPaint)
        canvas.drawCircle(x, (1f - progress) * height, width / 3f, thumbPaint)
    }

    companion object {
        private const val DEFAULT_PROGRESS = 0.5f
    }
}
