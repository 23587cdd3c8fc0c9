/*
 * Draws a horizontal seek bar and turns touches into a progress fraction that it reports to a
 * SeekListener. onTouchEvent maps the touch x to progress through setProgress, which stores the
 * value and invalidates. onDraw then paints a half-transparent full-width track, an opaque fill up
 * to progress times width, and a thumb circle only while dragging. Height is fixed at twice the
 * thumb radius, so the 6dp bar sits centred in a 16dp view.
 */
package fenvaro.gallery.widgets.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ids.StyleableIds
import app.util2.DimensionUtils

class ProgressSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context,
    attrs,
    defStyleAttr
) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.FILL
    }

    private val thumbRadius = DimensionUtils.dpToPx(context, 8).toFloat()

    private val barHeight = DimensionUtils.dpToPx(context, 6).toFloat()
    /**
     * Half the bar height is used as the corner radius, so both bar ends are fully rounded.
     */
    private val barRadius = barHeight / 2

    private var dragging = false

    // 值域：0F ~ 1F
    private var progress = 0F

    /**
     * Track colour comes from styled attributes, with white as the fallback, and the TypedArray is
     * recycled right after the single read.
     */
    private val track = context.obtainStyledAttributes(
        attrs,
        StyleableIds.styleableSingle
    ).run {
        getColor(
            StyleableIds.styleableLast,
            Color.WHITE
        ).also {
            recycle()
        }
    }

    private var seekListener: SeekListener? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 画轨道背景
        paint.color = track

        // 255 * 0.5 truncates to 127, which gives the unfilled track about half opacity.
        paint.alpha = (255 * 0.5).toInt()

        canvas.drawRoundRect(0F, height / 2F - barRadius, width.toFloat(), height / 2F + barRadius, barRadius, barRadius, paint)

        // 画进度
        val progressWidth = progress * width

        paint.color = track

        paint.alpha = 255

        paint.setShadowLayer(0f, 0f, 0f, track)

        canvas.drawRoundRect(0F, height / 2F - barRadius, progressWidth, height / 2F + barRadius, barRadius, barRadius, paint)

        // 画 thumb
        if (dragging) {
            canvas.drawCircle(progressWidth, height / 2F, thumbRadius, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width follows the parent's spec, but height ignores heightMeasureSpec and always fits
        // the thumb diameter.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), thumbRadius.toInt() * 2)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                setProgress(event.x / width)
                invalidate()

                // onSeekStart is sent before the first onProgressChanged of a drag.
                seekListener?.onSeekStart()
                seekListener?.onProgressChanged(progress)

                true
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                // A finger dragged past either edge is pinned to the ends: x = -30 gives 0, and x
                // = 450 on a 400px view gives 1.
                setProgress(
                    when {
                        x < 0 -> 0F
                        x > width -> 1F
                        else -> x / width
                    }
                )
                invalidate()
                seekListener?.onProgressChanged(progress)
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clearing dragging hides the thumb on the next draw, and onSeekEnd carries no
                // value, so listeners call getProgress if they need it.
                dragging = false
                invalidate()

                seekListener?.onSeekEnd()
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    interface SeekListener {

        fun onSeekEnd()

        fun onProgressChanged(progress: Float)

        fun onSeekStart()

    }

    /**
     * The value is stored as given and the bar is redrawn.
     */
    fun setProgress(progress: Float) {
        this.progress = progress

        invalidate()
    }

    fun getProgress() = progress

    fun setSeekListener(seekListener: SeekListener) {
        this.seekListener = seekListener
    }

}
