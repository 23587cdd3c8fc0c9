/*
 * Draws the RecyclerView into an offscreen layer, then erases a strip at its leading and trailing
 * edges with a gradient, so items fade out as they near those edges. draw first runs the normal
 * drawing, then calls drawStartFade and drawEndFade. Those two share one Paint and each replaces
 * its shader before painting its own strip. Orientation comes from the layout manager and the
 * strip width from edgeLength. The setters store a value and invalidate, so the next frame uses
 * it.
 */
package com.fenvaro.camera.makeup.cam.subfragments.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that fades out its content at the start and end edges.
 */
class FadingEdgeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Strip width in pixels. Zero or below turns fading off, since draw returns before painting
     * either strip.
     */
    @JvmField
    var edgeLength: Float = 0.0f

    @JvmField
    var startFadeEnabled: Boolean = true

    @JvmField
    var endFadeEnabled: Boolean = true

    // DST_IN keeps the already drawn content only where the gradient is opaque
    @JvmField
    val fadePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    fun isVertical(): Boolean {
        // With no layout manager the view is treated as vertical.
        return layoutManager?.canScrollVertically() ?: true
    }

    fun drawEndFade(canvas: Canvas) {
        // DST_IN scales the content's alpha by the gradient's: full at height - edgeLength and
        // zero at the bottom (or right) edge. With height 1000 and edgeLength 40, the fade runs
        // from y 960 to 1000.
        fadePaint.shader = if (isVertical()) {
            LinearGradient(
                0f,
                height - edgeLength,
                0f,
                height.toFloat(),
                Color.WHITE,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP,
            )
        } else {
            LinearGradient(
                width - edgeLength,
                0f,
                width.toFloat(),
                0f,
                Color.WHITE,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP,
            )
        }
        // Only the edge strip is painted, and DST_IN acts only where the rectangle is drawn, so
        // the rest of the layer is untouched.
        if (isVertical()) {
            canvas.drawRect(
                0.0f,
                height - edgeLength,
                width.toFloat(),
                height.toFloat(),
                fadePaint,
            )
        } else {
            canvas.drawRect(
                width - edgeLength,
                0.0f,
                width.toFloat(),
                height.toFloat(),
                fadePaint,
            )
        }
    }

    fun drawStartFade(canvas: Canvas) {
        // Mirror of the end fade: transparent at 0, rising to opaque at edgeLength.
        fadePaint.shader = if (isVertical()) {
            LinearGradient(
                0f,
                0f,
                0f,
                edgeLength,
                Color.TRANSPARENT,
                Color.WHITE,
                Shader.TileMode.CLAMP,
            )
        } else {
            LinearGradient(
                0f,
                0f,
                edgeLength,
                0f,
                Color.TRANSPARENT,
                Color.WHITE,
                Shader.TileMode.CLAMP,
            )
        }
        if (isVertical()) {
            canvas.drawRect(
                0.0f,
                0f,
                width.toFloat(),
                edgeLength,
                fadePaint,
            )
        } else {
            canvas.drawRect(
                0f,
                0.0f,
                edgeLength,
                height.toFloat(),
                fadePaint,
            )
        }
    }

    override fun draw(c: Canvas) {
        val fading = edgeLength > 0f && (startFadeEnabled || endFadeEnabled)
        // The offscreen layer keeps DST_IN from erasing whatever the parent drew beneath this
        // view; -1 marks that no layer was saved.
        val saveCount = if (fading) c.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null) else -1
        super.draw(c)
        if (edgeLength <= 0f) return
        if (startFadeEnabled) drawStartFade(c)
        if (endFadeEnabled) drawEndFade(c)
        // Restoring composites the faded layer back onto the parent canvas.
        if (saveCount >= 0) c.restoreToCount(saveCount)
    }

    /**
     * Each setter stores its value and invalidates, so the change shows on the next draw.
     */
    fun setEdgeLength(length: Int) {
        edgeLength = length.toFloat()
        invalidate()
    }

    fun setEndFadeEnable(enable: Boolean) {
        endFadeEnabled = enable
        invalidate()
    }

    fun setStartFadeEnable(enable: Boolean) {
        startFadeEnabled = enable
        invalidate()
    }
}
