/*
 * Hides the text by making it transparent while a CircularProgressDrawable spins in the centre. On
 * completion it draws a tick or a cross with a white stroke, and restoreRunnable puts back the
 * saved text colour after endDrawableDuration (900 ms). The drawable's callback is the button, and
 * verifyDrawable accepts it, so the spinner's animation frames redraw the button. With SHAPE_OVAL,
 * everything onDraw paints during loading and the end mark is clipped to a centred circle.
 */
package com.fenvaro.tools.btnloader

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/**
 * Button that shows a spinner between start() and complete(success). complete draws a tick or a
 * cross for endDrawableDuration, tells the listener onCompleted(success), then restores the
 * button and tells it onRestored().
 */
class LoadingButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    interface OnStatusChangedListener {
        fun onCompleted(success: Boolean) {}

        fun onRestored() {}
    }

    val loadingDrawable = CircularProgressDrawable(context).apply {
        setColorSchemeColors(Color.WHITE)
        // With the button as callback, the spinner's frames invalidate it; verifyDrawable must
        // accept the drawable or those invalidations are ignored.
        callback = this@LoadingButton
    }

    private var listener: OnStatusChangedListener? = null
    private var shrinkShape = SHAPE_DEFAULT
    private var endDrawableSize = 0
    private var endDrawableDuration = 900L
    private var savedTextColor = currentTextColor
    /**
     * null draws no end mark, true draws the tick and false draws the cross.
     */
    private var endState: Boolean? = null
    private val endPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    /**
     * A single instance, so start can cancel a pending restore with removeCallbacks.
     */
    private val restoreRunnable = Runnable { restore() }

    var isLoading = false
        private set

    fun setOnStatusChangedListener(listener: OnStatusChangedListener?) {
        this.listener = listener
    }

    /**
     * 0 keeps the button's own outline while loading, 1 clips it to an oval.
     */
    fun setShrinkShape(shape: Int) {
        shrinkShape = shape
    }

    fun setLoadingEndDrawableSize(size: Int) {
        endDrawableSize = size
    }

    fun start() {
        if (isLoading) return
        // Starting again while the end mark shows cancels the pending restore, so it cannot clear
        // the new spinner.
        removeCallbacks(restoreRunnable)
        endState = null
        isLoading = true
        isClickable = false
        savedTextColor = currentTextColor
        setTextColor(Color.TRANSPARENT)
        loadingDrawable.start()
        invalidate()
    }

    fun complete(success: Boolean) {
        // There is no isLoading check: called without start, it still draws the mark and, after
        // the delay, restores the button.
        loadingDrawable.stop()
        isLoading = false
        endState = success
        invalidate()
        listener?.onCompleted(success)
        // The button stays unclickable until this delayed restore runs.
        postDelayed(restoreRunnable, endDrawableDuration)
    }

    private fun restore() {
        endState = null
        isClickable = true
        setTextColor(savedTextColor)
        invalidate()
        listener?.onRestored()
    }

    override fun verifyDrawable(who: android.graphics.drawable.Drawable): Boolean =
        who === loadingDrawable || super.verifyDrawable(who)

    override fun onDraw(canvas: Canvas) {
        if (shrinkShape == SHAPE_OVAL && (isLoading || endState != null)) {
            val path = Path().apply {
                val r = minOf(width, height) / 2f
                addCircle(width / 2f, height / 2f, r, Path.Direction.CW)
            }
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
        // Without a set size the spinner is half the button height. For example, a 96 px high
        // button gets size 48, so the spinner's bounds are cx±24 and cy±24.
        val size = if (endDrawableSize > 0) endDrawableSize else height / 2
        val cx = width / 2f
        val cy = height / 2f
        if (isLoading) {
            // size / 2 is integer division, so an odd size such as 47 gives bounds of ±23.
            loadingDrawable.setBounds((cx - size / 2).toInt(), (cy - size / 2).toInt(), (cx + size / 2).toInt(), (cy + size / 2).toInt())
            loadingDrawable.draw(canvas)
        } else endState?.let { success ->
            endPaint.strokeWidth = loadingDrawable.strokeWidth.coerceAtLeast(2f)
            val h = size / 2f
            if (success) {
                // The tick runs from the left middle down to a low point and then up to the right.
                // With cx 100, cy 48 and h 24, it goes (76,48) → (92,64) → (124,32).
                canvas.drawLine(cx - h, cy, cx - h / 3, cy + h * 2 / 3, endPaint)
                canvas.drawLine(cx - h / 3, cy + h * 2 / 3, cx + h, cy - h * 2 / 3, endPaint)
            } else {
                // The cross is the two diagonals of a square of side 2h around the centre.
                canvas.drawLine(cx - h, cy - h, cx + h, cy + h, endPaint)
                canvas.drawLine(cx - h, cy + h, cx + h, cy - h, endPaint)
            }
        }
    }

    companion object {
        const val SHAPE_DEFAULT = 0
        const val SHAPE_OVAL = 1
    }
}
