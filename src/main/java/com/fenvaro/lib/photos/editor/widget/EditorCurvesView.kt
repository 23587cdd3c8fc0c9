package com.fenvaro.lib.photos.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import controller.EditorController

/**
 * The tone curve shown over the editor while the curves tool is open: a line from dark to light
 * through its control point.
 */
class EditorCurvesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var controller: EditorController? = null
    /** Control point, 0 to 1 on both axes. */
    var pointX = 0.5f
    var pointY = 0.5f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    fun setController(controller: EditorController?) {
        this.controller = controller
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val path = Path()
        path.moveTo(0f, height.toFloat())
        path.quadTo(pointX * width, (1 - pointY) * height, width.toFloat(), 0f)
        canvas.drawPath(path, paint)
    }
}
