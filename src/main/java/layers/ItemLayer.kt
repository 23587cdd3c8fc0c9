/*
 * Base for layers that show several photos, one per slot. setItems builds an item per uri with a
 * slot rectangle in 0–1 canvas proportions, and createLoadTasks returns tasks that load each
 * item's photo. draw computes each slot on the actual canvas, records it in the item's shape and
 * draws the item there. A drag sets currentItem and targetItem, and swap exchanges their photos
 * and brightness. apply and restore turn history tasks into copies aimed at the item with the
 * matching uri. write/read keep spacing, uris, rectangles and brightness, and loadForSave decodes
 * every photo at a bounded size.
 */
package layers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.util.JsonWriter
import controller.LayerController
import editing.Layer
import editing.LayerItem
import editing.ReplaceTask
import editing.TaskMode
import history.HistoryEntry
import host.LayerCallback
import host.PhotoEditor
import options.ApplyOptions
import org.json.JSONObject
import tasks.Task
import util.EditorUtils

/**
 * A layout of several photos, one per slot. Slots are in the canvas' proportions; spacing is
 * the gap around each slot as a share of the canvas width. One slot may be selected
 * (currentItem), another hovered by a drag (targetItem).
 */
abstract class ItemLayer<T : LayerItem>(context: Context, editor: PhotoEditor?) : Layer(context, editor), LayerController {
    @JvmField val items = ArrayList<T>()
    /**
     * Parallel to items: position i holds the uri of item i, and swap keeps that order.
     */
    @JvmField val uris = ArrayList<Uri>()
    @JvmField var currentItem: T? = null
    @JvmField var targetItem: T? = null
    @JvmField var hasHit = false
    @JvmField var isReplacing = false
    @JvmField var replayCount = 0
    @JvmField var taskCallback: LayerCallback? = null
    /**
     * 0.01 of a 1080-wide canvas gives a 10.8 px gap on every side of each slot.
     */
    @JvmField var spacing = 0.01f

    abstract fun newItem(uri: Uri): T

    /** Puts the photos in the slots, in order. */
    fun setItems(photos: List<Uri>, cells: List<RectF>) {
        items.clear()
        uris.clear()
        for ((index, uri) in photos.withIndex()) {
            val item = newItem(uri)
            item.owner = this
            // Photos beyond the number of cells keep their item's default rectangle.
            cells.getOrNull(index)?.let { item.rect.set(it) }
            items.add(item)
            uris.add(uri)
        }
        invalidate()
    }

    /** New slots for the photos already placed; extra photos keep their slots. */
    fun setCells(cells: List<RectF>) {
        // Cells beyond the number of items are ignored.
        for ((index, item) in items.withIndex()) {
            cells.getOrNull(index)?.let { item.rect.set(it) }
        }
        invalidate()
    }

    /** Tasks that load every photo. */
    fun createLoadTasks(): List<Task> = items.map { item ->
        val task = ReplaceTask(TaskMode.Preview, 1)
        // Each task targets its own item, so the loaded photo goes to that item.
        task.uri = item.uri
        task.target = item
        task
    }

    fun clearSelection() {
        for (item in items) {
            item.state = 32
            item.menuShown = false
            item.setHighlighted(false)
        }
        currentItem = null
        invalidate()
    }

    fun hasSelection(): Boolean = currentItem != null

    /** Ends a drag: the dragged photo and the one it was dropped on change places. */
    protected fun swap() {
        val dragged = currentItem
        val target = targetItem
        // Nothing is exchanged when there is no drop target or the photo was dropped on itself,
        // but targetItem is cleared in every case.
        if (dragged != null && target != null && dragged !== target) {
            val uri = dragged.uri
            val bitmap = dragged.bitmap
            val brightness = dragged.brightness
            dragged.uri = target.uri
            dragged.bitmap = target.bitmap
            dragged.brightness = target.brightness
            target.uri = uri
            target.bitmap = bitmap
            target.brightness = brightness
            // Looked up after the exchange. With uris [A, B], dragged A and target B: dragged now
            // holds B, so first = 1 and second = 0, and uris becomes [B, A] to follow the items.
            val first = uris.indexOf(dragged.uri)
            val second = uris.indexOf(target.uri)
            if (first >= 0 && second >= 0) {
                uris[first] = target.uri
                uris[second] = dragged.uri
            }
        }
        targetItem = null
        invalidate()
    }

    /** Where a slot shows on a canvas of the given size, gaps taken off. */
    open fun slotRect(item: T, width: Int, height: Int): RectF {
        // The gap comes from the width on both axes. Slot 0–0.5 on a 1000x800 canvas with spacing
        // 0.01: gap 10, giving left 10, top 10, right 490, bottom 390.
        val gap = spacing * width
        return RectF(
            item.rect.left * width + gap, item.rect.top * height + gap,
            item.rect.right * width - gap, item.rect.bottom * height - gap,
        )
    }

    override fun draw(canvas: Canvas, width: Int, height: Int) {
        val highlight = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 4f
        }
        for (item in items) {
            val dest = slotRect(item, width, height)
            // The item's shape gets the rectangle it was last drawn in.
            item.shape.set(dest)
            item.drawInto(canvas, dest)
            if (item.highlighted) {
                canvas.drawRect(dest, highlight)
            }
        }
    }

    /**
     * Only ReplaceTasks whose uri matches an item are kept, each copied for that item. Others are
     * dropped, and null tasks give null. With a repeated uri, only the first matching item is
     * used.
     */
    override fun apply(tasks: List<Task>?, options: ApplyOptions): List<Task>? =
        tasks?.filterIsInstance<ReplaceTask>()?.mapNotNull { task ->
            val item = items.firstOrNull { it.uri == task.uri } ?: return@mapNotNull null
            task.copyFor(item)
        }

    override fun restore(entries: List<HistoryEntry>, fromStart: Boolean): List<Task>? {
        val list = ArrayList<Task>()
        if (fromStart) {
            // Replaying from the start first puts every brightness back to 0, so the entries
            // rebuild it.
            items.forEach { it.brightness = 0 }
        }
        for (entry in entries) {
            apply(entry.tasks, ApplyOptions(true, false))?.let { list.addAll(it) }
        }
        return list
    }

    override fun write(writer: JsonWriter) {
        writer.name("spacing").value(spacing.toDouble())
        writer.name("items").beginArray()
        for (item in items) {
            writer.beginObject()
            writer.name("uri").value(item.uri.toString())
            // Stored as "left,top,right,bottom". read splits on commas and needs four floats.
            writer.name("rect").value("${item.rect.left},${item.rect.top},${item.rect.right},${item.rect.bottom}")
            writer.name("brightness").value(item.brightness.toLong())
            writer.endObject()
        }
        writer.endArray()
    }

    override fun read(json: JSONObject) {
        // A missing spacing keeps the current value.
        spacing = json.optDouble("spacing", spacing.toDouble()).toFloat()
        items.clear()
        uris.clear()
        val array = json.optJSONArray("items") ?: return
        for (i in 0 until array.length()) {
            val entry = array.getJSONObject(i)
            val uri = Uri.parse(entry.getString("uri"))
            val item = newItem(uri)
            item.owner = this
            val rect = entry.getString("rect").split(",").map { it.toFloat() }
            item.rect.set(rect[0], rect[1], rect[2], rect[3])
            item.brightness = entry.optInt("brightness")
            items.add(item)
            uris.add(uri)
        }
    }

    override fun loadForSave(context: Context, maxSize: Int) {
        for (item in items) {
            // Decoded synchronously with no side over maxSize, replacing any preview bitmap.
            item.bitmap = EditorUtils.decodeUri(context, item.uri, maxSize)
        }
    }
}
