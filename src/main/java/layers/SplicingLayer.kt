package layers

import android.content.Context
import android.graphics.RectF
import android.net.Uri
import controller.EditorController
import elements.SplicingItem
import host.PhotoEditor
import splicing.SplicingTemplate

/**
 * The photos of a splicing strip, one under the other. The border between them is in template
 * units; templateRect is the strip on screen.
 */
class SplicingLayer(context: Context, editor: PhotoEditor?) : ItemLayer<SplicingItem>(context, editor) {
    @JvmField var template: SplicingTemplate = SplicingTemplate(1080, 1920)
    @JvmField var templateRect: RectF? = null
    @JvmField var borderSize = 20f
    @JvmField var isScrolling = false

    override fun newItem(uri: Uri): SplicingItem = SplicingItem(uri)

    /** Stacks the photos evenly in the strip; with reset, the border comes from the template. */
    fun applyTemplate(template: SplicingTemplate, reset: Boolean) {
        this.template = template
        if (reset) {
            borderSize = template.borderSize
        }
        val count = maxOf(1, items.size)
        spacing = borderSize / template.width / 2f
        setCells((0 until count).map { RectF(0f, it.toFloat() / count, 1f, (it + 1).toFloat() / count) })
    }

    /** The border between photos, in template units. */
    fun getSpacing(): Float = borderSize

    override fun draw(canvas: android.graphics.Canvas, width: Int, height: Int) {
        templateRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        super.draw(canvas, width, height)
    }

    fun commitSwap(controller: EditorController?) {
        swap()
    }
}
