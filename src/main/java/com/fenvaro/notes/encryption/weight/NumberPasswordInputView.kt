/*
 * Draws a row of four PIN indicators as outlined circles, each with a filled dot whose radius is
 * scaled per slot by a ValueAnimator: up when a digit is added, down when one is removed, and all
 * together when the input is cleared. Callers report the current input through updateInput, which
 * stores the new length in filledCount before calling animateDots, so the animated slot index
 * comes from the updated count. onDraw paints the outlines first and the dots second, so the fill
 * sits on top. When the text field is non-empty, both passes draw its characters in bold black
 * instead of circles.
 */
package com.fenvaro.notes.encryption.weight

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.OvershootInterpolator

class NumberPasswordInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Length of the input last passed to updateInput; animateDots reads it after it has been
     * updated to pick which slot to animate.
     */
    private var filledCount: Int = 0

    private val digitCount = 4

    private var dotColor = Color.parseColor("#828282")
    /**
     * Starting value only; onSizeChanged replaces it with a third of the view height.
     */
    private var dotRadius =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, Resources.getSystem().displayMetrics)

    /**
     * Per-slot multiplier of dotRadius, starting at 0 so no fill shows until a slot animates in;
     * OvershootInterpolator can push a value briefly past its end point.
     */
    private var dotScales = FloatArray(digitCount)

    /**
     * Created on first use with the dotColor current at that moment; setDotColor keeps this paint
     * and mDotPaint in step afterwards.
     */
    private val mDotBorderPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics)
            color = dotColor
            style = Paint.Style.STROKE
        }
    }

    private val mDotPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = dotColor
            style = Paint.Style.FILL
        }
    }

    private var text: String? = null


    fun clear() {
        this.text = null
        updateInput("", true)
    }

    fun drawDots(canvas: Canvas, height: Int, width: Int) {
        val centerY = (height / 2).toFloat()
        // Half of one slot's width, so each centre sits mid-slot: width 400 gives slots of 100 px
        // and centres at 50, 150, 250 and 350.
        val paddingX = (width / digitCount / 2).toFloat()
        if (!text.isNullOrEmpty()) {
            val textPaint = Paint().apply {
                color = Color.BLACK
                textSize = dotRadius * 2f
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
                typeface = Typeface.DEFAULT_BOLD
            }
            val fm: Paint.FontMetrics = textPaint.fontMetrics
            // Ascent is negative and descent positive, so subtracting their mean moves the
            // baseline until the glyph box is centred on centerY.
            val baseline = centerY - (fm.ascent + fm.descent) / 2f

            for (i in 0 until digitCount) {
                val centerX = (width * i / digitCount) + paddingX
                canvas.drawText(
                    text?.get(i)?.toString() ?: "",
                    centerX,
                    baseline,
                    textPaint
                )
            }
        } else {
            for (i in 0 until digitCount) {
                val centerX = (width * i / digitCount) + paddingX
                canvas.drawCircle(centerX, centerY, dotRadius * dotScales[i], mDotPaint)
            }
        }

    }

    fun drawDotBorders(canvas: Canvas, height: Int, width: Int) {
        if (!text.isNullOrEmpty()) return
        val centerY = (height / 2).toFloat()
        val paddingX = (width / digitCount / 2).toFloat()

        for (i in 0 until digitCount) {
            val centerX = (width * i / digitCount) + paddingX
            if (i < filledCount) {
                mDotBorderPaint.color = mDotPaint.color
            } else {
                mDotBorderPaint.color = dotColor
            }
            canvas.drawCircle(centerX, centerY, dotRadius, mDotBorderPaint)
        }
    }


    fun setDotColor(color: Int) {
        this.dotColor = color
        mDotPaint.color = dotColor
        mDotBorderPaint.color = dotColor
        postInvalidate()
    }


    /**
     * The slot to animate depends on the case: adding grows the last filled slot (filledCount -
     * 1), removing shrinks the slot just vacated (filledCount), and clearing drives every slot
     * from 1 to 0 together.
     */
    fun animateDots(isAdd: Boolean, isClear: Boolean) {
        val targetIndex: Int
        val animator = if (isClear) {
            targetIndex = 0
            ValueAnimator.ofFloat(1f, 0f)
        } else if (isAdd) {
            targetIndex = filledCount - 1
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            targetIndex = filledCount
            ValueAnimator.ofFloat(1f, 0f)
        }
        // The animation is skipped when the index falls outside 0..3, for example when a fifth
        // character gives index 4.
        if (targetIndex !in dotScales.indices) return
        animator.apply {
            duration = 300
            repeatCount = 0
            interpolator = OvershootInterpolator()
            addUpdateListener { valueAnimator ->
                val scale = valueAnimator.animatedValue as Float
                if (isClear) {
                    for (i in dotScales.indices) {
                        dotScales[i] = scale
                    }
                } else {
                    dotScales[targetIndex] = scale
                }
                postInvalidate()
            }
            start()
        }
    }

    fun updateInput(text: String, isClear: Boolean = false) {
        if (isClear) {
            filledCount = 0
            animateDots(false, true)
        } else {
            // An unchanged length counts as a removal, so slot filledCount is animated from 1 down
            // to 0.
            val isAdd = text.length - filledCount > 0
            filledCount = text.length
            animateDots(isAdd, false)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawDotBorders(canvas, height, width)
        drawDots(canvas, height, width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The dot radius follows the height: a height of 60 px gives a radius of 20 px.
        dotRadius = h / 3f
    }

}
