/*
 * A shapeable image view kept square from its width that can draw a centred white "+N" label over
 * the image. setText stores the label and requests layout, onLayout measures the text and computes
 * its centred origin, and onDraw paints it after the image.
 */
package fenvaro.gallery.widgets.widgets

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
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {

    private var text: String? = null

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE

        textSize = 32f

        strokeWidth = 1f
    }

    private val textBounds = Rect()

    private var textX = 0F
    private var textY = 0F

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        text?.let {
            canvas.drawText(it, textX, textY, textPaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        text?.let {
            textPaint.getTextBounds(it, 0, it.length, textBounds)

            // For example, a 200px view with text bounds of 60 by 24 gives x = 70 and baseline y =
            // 112, which centres the bounds' height without taking their offset from the baseline
            // into account.
            textX = (width - textBounds.width()) / 2F

            textY = (height + textBounds.height()) / 2F
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setText(number: Int) {
        // Zero clears the label, so nothing is drawn; any other number, including a negative one,
        // shows as "+number".
        text = if (number == 0) {
            null
        } else {
            "+$number"
        }

        // A layout pass is requested because the text position is recomputed only in onLayout.
        requestLayout()
    }
}
