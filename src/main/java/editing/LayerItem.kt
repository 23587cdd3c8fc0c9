package editing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import tasks.Task

/**
 * One photo slot of a multi-photo layout. rect is the slot in the layout's proportions (0 to 1);
 * shape is where it shows on screen, for touch tests. The picture fills the slot, cropped to it.
 */
open class LayerItem(@JvmField var uri: Uri) : Task.Receiver {
    @JvmField
    var bitmap: Bitmap? = null
    @JvmField
    val rect = RectF()
    @JvmField
    val shape = RectF()
    @JvmField
    var replaced = false
    /** 8 while selected or dragged over, 32 otherwise. */
    @JvmField
    var state = 32
    @JvmField
    var menuShown = false
    @JvmField
    var highlighted = false
    /** Tone of the slot's picture: brightness -100..100. */
    @JvmField
    var brightness = 0
    @JvmField
    var owner: Layer? = null

    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
        owner?.invalidate()
    }

    /** Puts the picture back in its slot after a drag. */
    open fun resetPosition() {
        owner?.invalidate()
    }

    fun contains(x: Float, y: Float): Boolean = shape.contains(x, y)

    override fun onTaskDone(task: Task) {
        if (task is ReplaceTask) {
            if (task.type == 1) {
                task.result?.let { bitmap = it }
            } else {
                brightness = task.brightness
            }
        }
        owner?.invalidate()
    }

    /** Draws the picture cropped to fill dest. */
    fun drawInto(canvas: Canvas, dest: RectF, picture: Bitmap? = bitmap) {
        val source = picture ?: return
        val scale = maxOf(dest.width() / source.width, dest.height() / source.height)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate(dest.centerX() - source.width * scale / 2f, dest.centerY() - source.height * scale / 2f)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        if (brightness != 0) {
            paint.colorFilter = ColorMatrixColorFilter(brightnessMatrix(brightness))
        }
        canvas.save()
        canvas.clipRect(dest)
        canvas.drawBitmap(source, matrix, paint)
        canvas.restore()
    }

    companion object {
        /** Adds brightness * 1.28 to each colour channel: 100 is about half of the full range. */
        @JvmStatic
        fun brightnessMatrix(brightness: Int): ColorMatrix {
            val shift = brightness * 1.28f
            return ColorMatrix(
                floatArrayOf(
                    1f, 0f, 0f, 0f, shift,
                    0f, 1f, 0f, 0f, shift,
                    0f, 0f, 1f, 0f, shift,
                    0f, 0f, 0f, 1f, 0f,
                ),
            )
        }
    }
}
