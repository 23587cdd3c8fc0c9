package editing

import android.graphics.Canvas
import host.PhotoEditor

/**
 * The layers of one editor, in the order they were added, and the one being worked on.
 */
class LayerManager(private val editor: PhotoEditor) {
    @JvmField
    val layers = ArrayList<Layer>()
    @JvmField
    var currentLayer: Layer? = null
    /** Told when layers are added, so a layer list can follow. */
    var onLayersChanged: (() -> Unit)? = null

    fun addLayer(layer: Layer?) {
        if (layer == null || layers.contains(layer)) {
            return
        }
        layers.add(layer)
        currentLayer = layer
        onLayersChanged?.invoke()
        editor.editorView?.postInvalidate()
    }

    fun getLayer(index: Int): Layer = layers[index]

    fun setCurrentIndex(index: Int) {
        currentLayer = layers.getOrNull(index) ?: currentLayer
    }

    fun draw(canvas: Canvas, width: Int, height: Int) {
        for (layer in layers.sortedBy { it.zOrder }) {
            if (layer.isShown) {
                layer.draw(canvas, width, height)
            }
        }
    }
}
