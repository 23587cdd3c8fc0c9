/*
 * Draws a filled circle split into colored regions chosen by the fill mode of a CircleFillColors
 * value. The three-argument constructor reads four colors and a mode from styled attributes into
 * circleFillColor. initPaints then builds one fill Paint per color and the default diameter.
 * setCircleFillColor later copies new colors into those paints and redraws. onMeasure keeps the
 * view square, and onDraw fits the circle inside the widest padding and sets a matching oval
 * outline.
 */
package com.fenvaro.camera.makeup.commonui.widget.circle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.fenvaro.camera.makeup.commonui.widget.circle.CircleFillColors.FillMode
import res.ColorfulCircleStyleable
import kotlin.math.max
import kotlin.math.min

class ColorfulCircleView : View {
    /**
     * Set by every constructor; initPaints and onDraw dereference it with !!.
     */
    private var circleFillColor: CircleFillColors? = null
    private lateinit var quadrantFourPaint: Paint
    private lateinit var quadrantThreePaint: Paint
    private lateinit var quadrantOnePaint: Paint
    private lateinit var quadrantTwoPaint: Paint
    private lateinit var bounds: RectF
    /**
     * Pixel size for a non-exact measure axis, DIAMETER_DP times screen density: 80dp at density
     * 2.75 is 220px.
     */
    private var defaultSize: Int = 0

    fun getCircleFillColor(): CircleFillColors? {
        return circleFillColor
    }

    /**
     * Needs a non-null argument and the paints a constructor built. All four paints take the new
     * colors, even those the current mode does not draw, and invalidate schedules onDraw.
     */
    fun setCircleFillColor(circleFillColor: CircleFillColors?) {
        this.circleFillColor = circleFillColor
        quadrantFourPaint.color = circleFillColor!!.quadrantFourColor
        quadrantThreePaint.color = circleFillColor.quadrantThreeColor
        quadrantTwoPaint.color = circleFillColor.quadrantTwoColor
        quadrantOnePaint.color = circleFillColor.quadrantOneColor
        invalidate()
    }
    // Made in code, the view takes the same defaults as one inflated without the attributes.
    constructor(context: Context?) : this(context!!, null, 0)

    /**
     * Runs initPaints again after the three-argument constructor, so the paints are rebuilt from
     * the colors it just read.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attributes missing from the XML fall back to the defaults given below, and the fill mode
        // defaults to SINGLE.
        val a = context.obtainStyledAttributes(attrs, ColorfulCircleStyleable.attrs)

        val circleQuadrantFourFillColor = a.getColor(
            ColorfulCircleStyleable.quadrantFourFillColor,
            0xFFFFFF
        )
        val circleQuadrantThreeFillColor = a.getColor(
            ColorfulCircleStyleable.quadrantThreeFillColor,
            0xFFFFFF
        )
        val circleQuadrantTwoFillColor = a.getColor(
            ColorfulCircleStyleable.quadrantTwoFillColor,
            0xFFFFFF
        )
        val circleQuadrantOneFillColor = a.getColor(
            ColorfulCircleStyleable.quadrantOneFillColor,
            0xFFFFFF
        )
        val colorFillMode = a.getInt(ColorfulCircleStyleable.fillMode, FillMode.SINGLE.value)

        circleFillColor = CircleFillColors(
            circleQuadrantFourFillColor, circleQuadrantThreeFillColor,
            circleQuadrantTwoFillColor, circleQuadrantOneFillColor,
            FillMode.fromValue(colorFillMode)
        )

        // Recycled only after every value is read, because the TypedArray cannot be used
        // afterwards.
        a.recycle()

        // Must follow the assignment above, since initPaints reads circleFillColor.
        initPaints()
    }

    private fun initPaints() {

        quadrantFourPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        quadrantFourPaint.style = Paint.Style.FILL
        quadrantFourPaint.color = circleFillColor!!.quadrantFourColor
        quadrantThreePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        quadrantThreePaint.style = Paint.Style.FILL
        quadrantThreePaint.color = circleFillColor!!.quadrantThreeColor
        quadrantTwoPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        quadrantTwoPaint.style = Paint.Style.FILL
        quadrantTwoPaint.color = circleFillColor!!.quadrantTwoColor
        quadrantOnePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        quadrantOnePaint.style = Paint.Style.FILL
        quadrantOnePaint.color = circleFillColor!!.quadrantOneColor
        bounds = RectF()

        defaultSize =
            (DIAMETER_DP * resources.displayMetrics.density).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Both are equal after onMeasure, so the bounds form a square.
        val w = measuredWidth
        val h = measuredHeight
        val startLeft = paddingLeft
        val startRight = paddingRight
        val startTop = paddingTop
        val startBottom = paddingBottom
        // The largest padding is applied to every side to keep the circle centered: 160px with
        // paddings 4, 8, 0 and 2 gives bounds 8..152 on both axes.
        val startPadding = max(
            max(
                startLeft.toDouble(),
                startTop.toDouble()
            ), max(startRight.toDouble(), startBottom.toDouble())
        ).toInt()
        val endPadding = startPadding
        val endLeft = w - endPadding
        val endTop = h - endPadding

        bounds[startPadding.toFloat(), startPadding.toFloat(), endLeft.toFloat()] =
            endTop.toFloat()

        // An oval over the same bounds, so elevation shadows and outline clipping follow the
        // circle; it is replaced on every draw.
        outlineProvider =
            CircleOutlineProvider(startPadding, startPadding, endLeft, endTop)
        // Angles start at three o'clock and run clockwise, so 0..180 is the lower half.
        when (circleFillColor!!.fillMode) {
            FillMode.SINGLE ->
                canvas.drawArc(
                    bounds, 0f, 360f,
                    true, quadrantFourPaint
                )

            // Lower half in the third color, upper half in the fourth.
            FillMode.DOUBLE -> {
                canvas.drawArc(
                    bounds, 0f, 180f,
                    true, quadrantThreePaint
                )
                canvas.drawArc(
                    bounds, 180f, 180f,
                    true, quadrantFourPaint
                )
            }

            // A full disc in the third color, then chord segments (useCenter false) over 20..160
            // below and 200..340 above in the second and fourth colors, leaving a band of the
            // third color across the middle.
            FillMode.TRIPLE -> {
                canvas.drawArc(
                    bounds, 0f, 360f,
                    true, quadrantThreePaint
                )
                canvas.drawArc(
                    bounds,
                    20f,
                    140f,
                    false,
                    quadrantTwoPaint
                )
                canvas.drawArc(
                    bounds,
                    200f,
                    140f,
                    false,
                    quadrantFourPaint
                )
            }

            // Quarters clockwise from three o'clock: lower right first color, lower left second,
            // upper left third, upper right fourth.
            FillMode.QUADRUPLE -> {
                canvas.drawArc(
                    bounds, 0f, 90f,
                    true, quadrantOnePaint
                )
                canvas.drawArc(
                    bounds, 90f, 90f,
                    true, quadrantTwoPaint
                )
                canvas.drawArc(
                    bounds, 180f, 90f,
                    true, quadrantThreePaint
                )
                canvas.drawArc(
                    bounds, 270f, 90f,
                    true, quadrantFourPaint
                )
            }

            else -> {}
        }
    }

    /**
     * An AT_MOST or UNSPECIFIED axis takes defaultSize. Otherwise the spec size, or super's result
     * when both axes are EXACTLY, is used. The smaller side becomes the diameter, so the view is
     * always square. Example: width AT_MOST, height exactly 150px, density 2 gives min(160, 150) = 150.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Called first so measuredWidth and measuredHeight hold super's result for the
        // both-EXACTLY case.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        val measuredWidth = measuredWidth
        val measuredHeight = measuredHeight

        if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            width = defaultSize
            height = width
        } else if (widthMode != MeasureSpec.EXACTLY) {
            width = defaultSize
        } else if (heightMode != MeasureSpec.EXACTLY) {
            height = defaultSize
        } else {
            width = measuredWidth
            height = measuredHeight
        }

        val diameter = min(width.toDouble(), height.toDouble()).toInt()
        setMeasuredDimension(diameter, diameter)
    }

    private class CircleOutlineProvider(
        private val left: Int,
        private val top: Int,
        private val right: Int,
        private val bottom: Int
    ) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(left, top, right, bottom)
        }
    }

    companion object {
        private const val DIAMETER_DP = 80
    }
}
