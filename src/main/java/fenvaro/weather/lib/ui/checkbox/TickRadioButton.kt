/*
 * Draws a radio button as a stroked circle. As check progress goes from 0 to 1, the stroke
 * thickens and its color blends from unchecked to checked, and a tick icon grows from the centre
 * during the second half. The base class reports progress through updateCheckProgress,
 * onSizeChanged supplies the size, and both call updateLayout, which sets the paint and icon
 * bounds and then invalidates. onDraw only paints what updateLayout prepared.
 */
package fenvaro.weather.lib.ui.checkbox

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import checkwidget.BaseRadioButton
import checkwidget.DefaultColors
import checkwidget.DefaultDrawables
import checkwidget.TickRadioButtonAttrs
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class TickRadioButton : BaseRadioButton {
    private var icon: Drawable? = null
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }
    private var checkedColor = 0
    private var uncheckedColor = 0

    private var progress = 0f
    /**
     * Cached size as floats; onDraw reads the view's own getWidth and getHeight instead.
     */
    private var width = 0f
    private var height = 0f
    private var radius = 0f

    constructor(context: Context) : super(context) {
        readAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(attrs)
    }

    override fun updateCheckProgress(sch: Float) {
        progress = sch
        updateLayout()
    }

    private fun updateLayout() {
        // Until the view is sized, progress is only stored; onSizeChanged applies it later.
        if (width <= 0 || height <= 0)
            return

        // p1 covers the first half and p2 the second half; at progress 0.25, p1 is 0.5 and p2 is
        // 0.
        val p1 = min(progress * 2f, 1f)
        val p2 = max((progress - 0.5f) * 2f, 0f)
        // The scale dips to 0.85 at progress 0.5 and is 1 at 0 and at 1, for example 0.925 at
        // progress 0.25.
        val sp = 0.85f + 2 * abs(progress - 0.5f) * (1 - 0.85f)
        val ds = min(width, height) * sp
        val r = ds / 2f
        // With ds of 48, r is 24 and the stroke grows from 4 to 24; a stroke of r on a radius of
        // r/2 fills a solid disc.
        val sw = ds / 12f + (ds / 2f - ds / 12f) * p1
        paint.color = ColorUtils.blendARGB(uncheckedColor, checkedColor, p1)
        paint.strokeWidth = sw

        // Insetting by half the stroke keeps the outer edge at r.
        radius = r - sw / 2f

        // The icon stays hidden until progress passes 0.5, then grows to a half size of r.
        val iconHalfSize = if (p2 > 0) {
            r * p2
        } else {
            0f
        }

        icon?.setBounds(
            (width / 2f - iconHalfSize).toInt(),
            (height / 2f - iconHalfSize).toInt(),
            (width / 2f + iconHalfSize).toInt(),
            (height / 2f + iconHalfSize).toInt()
        )

        invalidate()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, TickRadioButtonAttrs.styleable)

        // Attributes that are not set fall back to the library's default tick drawable and colors.
        icon = array.getDrawable(TickRadioButtonAttrs.icon) ?: ContextCompat.getDrawable(
            context,
            DefaultDrawables.tick
        )
        checkedColor = array.getColor(
            TickRadioButtonAttrs.checkedColor,
            ContextCompat.getColor(context, DefaultColors.checked)
        )
        uncheckedColor = array.getColor(
            TickRadioButtonAttrs.uncheckedColor,
            ContextCompat.getColor(context, DefaultColors.unchecked)
        )

        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // draw background circle
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint)

        // draw the tick-icon
        icon?.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A repeated identical size skips the recalculation.
        if (w <= 0 || h <= 0 || (width == w.toFloat() && height == h.toFloat()))
            return

        width = w.toFloat()
        height = h.toFloat()

        updateLayout()
    }
}
