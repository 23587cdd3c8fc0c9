/*
 * Keeps the picture's layers in a LayerManager and turns them to and from JSON. serialize writes
 * each layer's class name and visibility, then lets the layer write its own fields. read rebuilds
 * each layer by reflection from that class name and adds it to the manager. A save calls
 * loadForSave so every layer decodes its sources at a bounded size, then render draws all layers
 * into a fresh ARGB_8888 bitmap. isLayerEnabled switches draw between all layers and the compare
 * view.
 */
package host

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.JsonWriter
import com.fenvaro.lib.photos.editor.view.SaveCallback
import com.fenvaro.lib.photos.editor.widget.EditorView
import controller.EditorController
import editing.Layer
import editing.LayerManager
import org.json.JSONObject

/**
 * The edited picture: its layers, the view that shows them, and their JSON form, from which a
 * save builds its own copy.
 */
class PhotoEditor(@JvmField val context: Context, @JvmField val controller: EditorController?) {
    @JvmField
    val layerManager = LayerManager(this)
    @JvmField
    var editorView: EditorView? = null
    /** Off while comparing: only the background and the photos show, without their edits. */
    @JvmField
    var isLayerEnabled = true
    @JvmField
    var saveListener: SaveCallback? = null

    fun serialize(writer: JsonWriter) {
        writer.beginObject()
        writer.name("layers").beginArray()
        for (layer in layerManager.layers) {
            writer.beginObject()
            // The fully qualified class name is what read passes to Class.forName, so moving or
            // renaming a layer class stops older JSON from loading.
            writer.name("type").value(layer.javaClass.name)
            writer.name("visible").value(layer.isShown)
            layer.write(writer)
            writer.endObject()
        }
        writer.endArray()
        writer.endObject()
    }

    /** Adds the layers written in json. */
    fun read(json: String) {
        val array = JSONObject(json).getJSONArray("layers")
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            // Each layer class needs a public (Context, PhotoEditor) constructor. An unknown type
            // or a missing constructor throws, and any layers read before it stay added.
            val layer = Class.forName(item.getString("type"))
                .getConstructor(Context::class.java, PhotoEditor::class.java)
                .newInstance(context, this) as Layer
            layer.read(item)
            // A missing "visible" flag counts as shown.
            if (!item.optBoolean("visible", true)) {
                layer.setVisibility(android.view.View.INVISIBLE)
            }
            layerManager.addLayer(layer)
        }
    }

    /**
     * The context parameter shadows the field. Each layer reloads its own sources so that no side
     * exceeds maxSize.
     */
    fun loadForSave(context: Context, maxSize: Int) {
        for (layer in layerManager.layers) {
            layer.loadForSave(context, maxSize)
        }
    }

    fun render(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap), width, height)
        return bitmap
    }

    fun draw(canvas: Canvas, width: Int, height: Int) {
        if (isLayerEnabled) {
            layerManager.draw(canvas, width, height)
        } else {
            // Compare view: only layers with zOrder 0 or 1 are drawn, lowest first.
            // BackgroundLayer (0) stays, while EffectLayer (2) and element layers (3) are left
            // out.
            for (layer in layerManager.layers.filter { it.zOrder <= 1 }.sortedBy { it.zOrder }) {
                layer.draw(canvas, width, height)
            }
        }
    }
}
