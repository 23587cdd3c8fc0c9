/*
 * Draws a filled disc split into one to four colored regions, chosen by the fill mode of a
 * CircleFillColor that comes from XML attributes or from setCircleFillColor. The constructors
 * build that object and then four fill paints, one per color. setCircleFillColor recolors those
 * same paints and requests a redraw. onMeasure makes the view square, and onDraw insets the disc
 * by the padding, paints the regions and sets a matching oval outline.
 */
package com.faceunity.fu_ui.widget.circle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import app.checksum.StyleableResources

class ColorfulCircleView : View {
    private lateinit var primaryPaint: Paint
    private lateinit var secondaryPaint: Paint
    private lateinit var tertiaryPaint: Paint
    private lateinit var quaternaryPaint: Paint
    private lateinit var bounds: RectF
    private var defaultSize = 0
    /**
     * Must be non-null whenever initPaints, onDraw or setCircleFillColor runs, since each
     * dereferences it with !!.
     */
    private var circleFillColor: CircleFillColor? = null

    /**
     * Delegates to the three-argument constructor, which reads the attributes and builds the
     * paints before this body runs.
     */
    constructor(context: Context) : this(context, null, 0) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initPaints()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableResources.styleableColorfulCircleView)
        // The fallback 0xFFFFFF has a zero alpha byte, so any color attribute left unset paints
        // fully transparent.
        val color1 = typedArray.getColor(StyleableResources.styleableColor1, 0xFFFFFF)
        val color2 = typedArray.getColor(StyleableResources.styleableColor2, 0xFFFFFF)
        val color3 = typedArray.getColor(StyleableResources.styleableColor3, 0xFFFFFF)
        val color4 = typedArray.getColor(StyleableResources.styleableColor4, 0xFFFFFF)
        // The fill mode is read as an int and mapped through FillMode.fromInt; when absent it
        // defaults to SINGLE's value.
        val typeValue = typedArray.getInt(StyleableResources.styleableFillMode, CircleFillColor.FillMode.SINGLE.value)
        circleFillColor = CircleFillColor(color1, color2, color3, color4, CircleFillColor.FillMode.fromInt(typeValue))
        typedArray.recycle()
        initPaints()
    }

    private fun initPaints() {
        primaryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = circleFillColor!!.primaryColor()
        }
        secondaryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = circleFillColor!!.secondaryColor()
        }
        quaternaryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = circleFillColor!!.quaternaryColor()
        }
        tertiaryPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = circleFillColor!!.tertiaryColor()
        }
        bounds = RectF()
        // Fallback side of 80 dp in pixels, e.g. 160 px at density 2.0; onMeasure uses it for
        // sides that are not EXACTLY.
        defaultSize = (80 * resources.displayMetrics.density).toInt()
    }

    fun getCircleFillColor(): CircleFillColor? {
        return circleFillColor
    }

    /**
     * Requires a non-null value: the field is assigned first, then each paint is recolored from
     * it, and invalidate schedules onDraw.
     */
    fun setCircleFillColor(circleFillColor: CircleFillColor?) {
        this.circleFillColor = circleFillColor
        primaryPaint.color = this.circleFillColor!!.primaryColor()
        secondaryPaint.color = this.circleFillColor!!.secondaryColor()
        quaternaryPaint.color = this.circleFillColor!!.quaternaryColor()
        tertiaryPaint.color = this.circleFillColor!!.tertiaryColor()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The largest of the four paddings becomes one inset on every side, so the bounds stay
        // square; e.g. a 100x100 view with paddings 8,4,4,4 gets bounds 8..92 on both axes.
        val paddingEnd = maxOf(
            maxOf(paddingLeft, paddingTop),
            maxOf(paddingRight, paddingBottom)
        )
        val right = measuredWidth - paddingEnd
        val bottom = measuredHeight - paddingEnd
        bounds[paddingEnd.toFloat(), paddingEnd.toFloat(), right.toFloat()] = bottom.toFloat()
        // The outline uses the same oval as the disc, so elevation shadows and outline clipping
        // follow the circle; it is rebuilt from the current size on each draw.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(paddingEnd, paddingEnd, right, bottom)
            }
        }
        when (circleFillColor!!.fillMode()) {
            CircleFillColor.FillMode.SINGLE -> canvas.drawArc(bounds, 0.0f, 360.0f, true, primaryPaint)
            // Angles start at 3 o'clock and sweep clockwise, so 0..180 is the bottom half in
            // secondary and 180..360 is the top half in primary.
            CircleFillColor.FillMode.DOUBLE -> {
                canvas.drawArc(bounds, 0.0f, 180.0f, true, secondaryPaint)
                canvas.drawArc(bounds, 180.0f, 180.0f, true, primaryPaint)
            }
            CircleFillColor.FillMode.TRIPLE -> {
                // A full secondary disc comes first, then two chord segments drawn without the
                // center: 20..160 across the bottom in quaternary and 200..340 across the top in
                // primary, leaving a secondary band through the middle.
                canvas.drawArc(bounds, 0.0f, 360.0f, true, secondaryPaint)
                canvas.drawArc(bounds, 20.0f, 140.0f, false, quaternaryPaint)
                canvas.drawArc(bounds, 200.0f, 140.0f, false, primaryPaint)
            }
            CircleFillColor.FillMode.QUADRUPLE -> {
                // Quadrants run clockwise from 3 o'clock: bottom-right tertiary, bottom-left
                // quaternary, top-left secondary, top-right primary.
                canvas.drawArc(bounds, 0.0f, 90.0f, true, tertiaryPaint)
                canvas.drawArc(bounds, 90.0f, 90.0f, true, quaternaryPaint)
                canvas.drawArc(bounds, 180.0f, 90.0f, true, secondaryPaint)
                canvas.drawArc(bounds, 270.0f, 90.0f, true, primaryPaint)
            }
            // A null fill mode draws nothing.
            null -> {}
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val measuredWidth = getMeasuredWidth()
        val measuredHeight = getMeasuredHeight()
        // An AT_MOST or UNSPECIFIED side takes defaultSize, without clamping it to the spec size.
        // Otherwise the size from super.onMeasure is kept.
        if (widthMode != MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            widthSize = defaultSize
            heightSize = widthSize
        } else if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = defaultSize
        } else if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = defaultSize
        } else {
            widthSize = measuredWidth
            heightSize = measuredHeight
        }
        // The smaller side wins, so the view is square; e.g. a width of EXACTLY 300 and a height
        // of AT_MOST with defaultSize 160 give 160x160.
        val minSize = minOf(widthSize, heightSize)
        setMeasuredDimension(minSize, minSize)
    }

    companion object
}
