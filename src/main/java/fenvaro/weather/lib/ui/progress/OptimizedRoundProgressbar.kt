/*
 * An indeterminate spinner: a round-capped arc with a sweep gradient turns around the centre while
 * its length grows and shrinks. A looping ValueAnimator is used only as a tick; its listener
 * computes the angles from wall-clock time, rebuilds arcPath and invalidates, and onDraw just
 * strokes the path. onSizeChanged sets the arc bounds, stroke width and shader. Visibility changes
 * start or end the animator, and edit mode draws a fixed arc instead.
 */
package fenvaro.weather.lib.ui.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import progresswidget.DefaultProgressColors
import progresswidget.ProgressAttrs
import kotlin.math.min

class OptimizedRoundProgressbar : View {
    private var left = 0f
    private var top = 0f
    private var right = 0f
    private var bottom = 0f
    private var viewWidth = 0
    private var viewHeight = 0

    private var gradientColors = intArrayOf(
        0, 0
    )

    private val arcPath = Path()

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        // The animated value itself is never read; repeating forever only keeps the frame updates
        // coming.
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            // one turn every 1.5 s, the arc grows and shrinks over 6 s
            val time = System.currentTimeMillis()
            // At time % 1500 == 750, progress is 0.5 and startAngle is 180.
            val progress = (time % 1500).toFloat() / 1500
            val startAngle = progress * 360

            val progress1 = (time % 6000).toFloat() / 6000

            // A triangle wave: progress1 of 0.25 or 0.75 gives 0.5, and the peak at 0.5, reached
            // at 3 s, gives a full sweep of 300 degrees.
            val angle = if (progress1 <= 0.5f) {
                progress1 * 2
            } else {
                2 * (1 - progress1)
            }
            val sweep = angle * 300

            arcPath.reset()
            // The arc is centred on startAngle by starting half a sweep before it.
            arcPath.addArc(left, top, right, bottom, startAngle - sweep / 2, sweep)

            invalidate()
        }
    }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    constructor(context: Context) : super(context) {
        readColors(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readColors(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        readColors(attrs)
    }

    fun dp(value: Number): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value.toFloat(),
            resources.displayMetrics
        )
    }

    private fun readColors(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, ProgressAttrs.styleable)

        var c1 = array.getColor(
            ProgressAttrs.color1,
            ContextCompat.getColor(context, DefaultProgressColors.first)
        )
        val c2 = array.getColor(
            ProgressAttrs.color2,
            ContextCompat.getColor(context, DefaultProgressColors.second)
        )
        // The colors start and end with c2, so the gradient has no seam where it wraps at 0 and
        // 360 degrees.
        gradientColors = intArrayOf(c2, c1, c2)

        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(arcPath, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w <= 0 || h <= 0 || (viewWidth == w && viewHeight == h))
            return

        viewWidth = w
        viewHeight = h

        val limit = dp(12)
        // The stroke is a fifteenth of the shorter side, capped at 12 dp; a 300 px view gives 20
        // px unless 12 dp is smaller.
        val stroke = minOf(minOf(w, h) / 15f, limit)
        // Subtracting a full stroke, not half, leaves a margin between the arc and the view edge.
        val r = min(w / 2f, h / 2f) - stroke
        left = w / 2f - r
        top = h / 2f - r
        right = w / 2f + r
        bottom = h / 2f + r

        // The shader is centred on the view and uses the colors read in the constructor.
        paint.shader = SweepGradient(w / 2f, h / 2f, gradientColors, null)
        paint.strokeWidth = stroke
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)

        if (isVisible) {
            // The layout preview has no animation, so it shows a fixed arc from 60 degrees
            // sweeping 120.
            if (isInEditMode) {
                arcPath.reset()
                arcPath.addArc(left, top, right, bottom, 60f, 120f)
            } else {
                animator.start()
            }
        } else {
            // end stops the updates while the view is not visible.
            animator.end()
        }
    }
}
