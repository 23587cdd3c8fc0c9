/*
 * Draws a ring progress indicator: a full track circle in one stroke color, with an arc in another
 * color over it that starts at 12 o'clock and sweeps clockwise. Attributes set the stroke, the
 * colors, the initial sweep and the maximum. onMeasure sizes the view and derives the arc bounds
 * that onDraw needs, and setProgress turns a value into a sweep angle.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.checksum.StyleableResources

class CircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 使用懒加载创建Paint
    private val paintBg: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val paintFg: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    /**
     * Set only in onMeasure, so onDraw relies on a measure pass having run first.
     */
    private lateinit var arcBounds: RectF

    private var strokeWidth: Float = 0f
    private var progressColor: Int = 0
    private var trackColor: Int = 0
    /**
     * Starts from the progressAngle attribute until setProgress replaces it.
     */
    private var progressAngle: Float = 0f  // 圆周的角度
    private var maxProgress: Int = 0


    init {
        val ta = context.obtainStyledAttributes(attrs, StyleableResources.styleableCircleProgressBar)
        strokeWidth = ta.getDimension(StyleableResources.styleableStrokeWidth, 10f)
        progressColor = ta.getColor(StyleableResources.styleableProgressColor, Color.WHITE)
        trackColor = ta.getColor(StyleableResources.styleableTrackColor, Color.BLACK)
        progressAngle = ta.getInt(StyleableResources.styleableProgressAngle, 0).toFloat()
        maxProgress = ta.getInt(StyleableResources.styleableMaxProgress, 100)
        paintFg.strokeWidth = strokeWidth
        paintFg.strokeCap = Paint.Cap.ROUND
        paintFg.style = Paint.Style.STROKE
        paintFg.color = progressColor
        paintBg.strokeWidth = strokeWidth
        paintBg.strokeCap = Paint.Cap.ROUND
        paintBg.style = Paint.Style.STROKE
        paintBg.color = trackColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc(arcBounds, 0f, 360f, false, paintBg)
        // A start angle of -90 puts the arc's origin at 12 o'clock; a positive sweep runs
        // clockwise.
        canvas.drawArc(arcBounds, -90f, progressAngle, false, paintFg)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = measureDimension(widthMeasureSpec)
        val height = measureDimension(heightMeasureSpec)
        setMeasuredDimension(size, height)
        // Insets by half the stroke so the stroke, which is centered on the path, stays inside the
        // view; e.g. a stroke of 10 on 200x200 gives bounds 5..195.
        val offsetStroke = strokeWidth / 2
        arcBounds = RectF(
            offsetStroke,
            offsetStroke,
            size - offsetStroke,
            height - offsetStroke
        )
    }

    /**
     * 测量
     *
     * @param measureSpec 参数
     * @return 返回尺寸
     */
    fun measureDimension(measureSpec: Int): Int {
        val specSize = MeasureSpec.getSize(measureSpec)
        val specMode = MeasureSpec.getMode(measureSpec)
        return when (specMode) {
            // Non-exact specs get 200 pixels whatever the spec size; width and height are measured
            // independently, so unequal sides draw an oval.
            MeasureSpec.UNSPECIFIED, MeasureSpec.AT_MOST -> 200
            else -> specSize
        }
    }

    /**
     * 设置角度
     *
     * @param progress 进度条当前值
     */
    fun setProgress(progress: Int) {
        // Degrees per unit times progress, e.g. maxProgress 100 and progress 25 give 90 degrees;
        // postInvalidate allows calls from off the UI thread.
        progressAngle = 360f / maxProgress * progress
        postInvalidate()
    }

}
