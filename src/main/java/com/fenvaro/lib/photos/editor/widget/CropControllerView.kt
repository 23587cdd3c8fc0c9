package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The crop frame over the single photo. It keeps the frame the crop panel edits, the last crop
 * committed, and tells its listener of changes.
 */
class CropControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun interface OnCropParamsChangeListener {
        fun onCropParamsChanged(cropRect: RectF)
    }

    private var listener: OnCropParamsChangeListener? = null
    private val cropRect = RectF()
    private val lastCropRect = RectF()
    private var saveImageSize = 0
    /** Width to height of the frame, or 0 for a free frame. */
    private var cropRatio = 0f
    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    fun setOnCropParamsChangeListener(listener: OnCropParamsChangeListener?) {
        this.listener = listener
    }

    /** The frame now shown, in view pixels; the whole view when none was set. */
    fun getCropRectF(): RectF? {
        if (cropRect.isEmpty) {
            cropRect.set(0f, 0f, width.toFloat(), height.toFloat())
        }
        return cropRect
    }

    fun getLastCropRect(): RectF = lastCropRect

    fun getCropRatio(): Float = cropRatio

    fun setSaveImageSize(size: Int) {
        saveImageSize = size
    }

    /** Commits a frame: it becomes the last crop and the listener applies it. */
    fun commitCrop(rect: RectF, ratio: Float) {
        cropRect.set(rect)
        lastCropRect.set(rect)
        cropRatio = ratio
        listener?.onCropParamsChanged(RectF(rect))
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!cropRect.isEmpty && visibility == VISIBLE) {
            canvas.drawRect(cropRect, paint)
        }
    }
}
