/*
 * A radio button that shows bold text when checked and draws a fixed-length accent line centered
 * along its bottom edge. setChecked keeps a private copy of the state, which onDraw reads.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import app.checksum.ColorIds
import app.checksum.DimenIds

class UnderlinedRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatRadioButton(context, attrs) {

    private var checked = false
    private val underlinePaint: Paint
    private var underlineColor = 0
    private var strokeWidth = 0f
    /**
     * The line spans underlineLength around the horizontal center, so a 120 px wide button with a
     * 40 px line draws from x 40 to x 80.
     */
    private var underlineLength = 0f // 横线长度

    init {
        strokeWidth = context.resources.getDimension(DimenIds.underlineStroke)
        underlineLength = context.resources.getDimension(DimenIds.underlineLength)

        underlinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        underlinePaint.strokeWidth = strokeWidth
        underlinePaint.style = Paint.Style.STROKE
        underlinePaint.strokeCap = Paint.Cap.ROUND // 设置线条两端为圆角

        underlineColor = context.resources.getColor(ColorIds.accent) // 下划线颜色
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The line is drawn at y equal to the view height, the bottom edge.
        if (checked) {
            underlinePaint.color = underlineColor
            canvas.drawLine(
                (width / 2).toFloat() - underlineLength / 2,
                height.toFloat(),
                (width / 2).toFloat() + underlineLength / 2,
                height.toFloat(),
                underlinePaint
            )
        }
    }

    /**
     * The redraw on activation keeps the underline in step with state changes made without
     * setChecked.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        invalidate()
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        this.checked = checked
        setTypeface(null, if (checked) Typeface.BOLD else Typeface.NORMAL) // 更新字体加粗状态
        invalidate()
    }
}
