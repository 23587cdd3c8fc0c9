/*
 * A square ShapeableImageView that can draw a white "+N" count centered over its image. setText
 * stores the label and requests layout. onLayout measures the text and computes its centered
 * position, and onDraw paints it after the image, so the position is ready before it is drawn.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

class SquareCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ShapeableImageView(context, attrs, defStyleAttr) {

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 32f
        strokeWidth = 1f
    }
    private val textBounds = Rect()
    private var textX: Float = 0.toFloat()
    private var textY: Float = 0.toFloat()
    private var text: String? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        text?.run {
            canvas.drawText(this, textX, textY, textPaint)
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        text?.run {
            textPaint.getTextBounds(this, 0, length, textBounds)
            // textY is a baseline: with a height of 200 and a text bounds height of 24 it is 112,
            // which roughly centers the glyphs vertically.
            textX = (width - textBounds.width()) / 2f
            textY = (height + textBounds.height()) / 2f
        }
    }

    /**
     * Passes the width spec for both dimensions, so the height is measured like the width and the
     * view is square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    /**
     * A count of 0 clears the label, and 5 becomes "+5"; requestLayout makes onLayout recompute
     * the position for the new text.
     */
    fun setText(count: Int) {
        text = if (count == 0) {
            null
        } else {
            "+$count"
        }
        requestLayout()
    }
}
