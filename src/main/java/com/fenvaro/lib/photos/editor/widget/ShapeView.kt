/*
 * Draws the dragged photo's bitmap centred on the last touch point given to onDrag, with a white
 * box around it while that call said the touch is over another item. Nothing is drawn until bitmap
 * is set, and each onDrag call redraws the view.
 */
package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The shadow of a layout photo being dragged: the photo follows the finger, outlined when a drop
 * would land on another photo.
 */
class ShapeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var bitmap: Bitmap? = null
    private var dragX = 0f
    private var dragY = 0f
    private var overItem = false
    private val outline = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    fun onDrag(event: MotionEvent, isOverItem: Boolean) {
        dragX = event.x
        dragY = event.y
        overItem = isOverItem
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val picture = bitmap ?: return
        // Centres the bitmap on the finger: a bitmap 200 wide at x 300 starts at 200.
        val left = dragX - picture.width / 2f
        val top = dragY - picture.height / 2f
        canvas.drawBitmap(picture, left, top, null)
        // The outline uses the same rectangle as the bitmap, so it frames the picture exactly.
        if (overItem) {
            canvas.drawRect(left, top, left + picture.width, top + picture.height, outline)
        }
    }
}
