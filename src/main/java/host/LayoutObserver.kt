/*
 * Reacts to each emitted list of layout templates by picking one, creating the matching layer
 * while the activity's field for it is null and adding it to the layer manager, then giving the
 * layer the photos and cells and queueing its load tasks. Layers stored on the activity are reused
 * on later emissions. Nothing happens, and layoutLoaded stays unset, when the list is empty or the
 * activity lacks its photos, editor or layer manager.
 */
package host

import androidx.lifecycle.Observer
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import layers.CollageLayer
import layers.FreeLayer
import layers.PosterLayer
import layers.SplicingLayer
import layouts.LayoutTemplate
import poster.PosterData

/**
 * Puts the photos in the layout chosen from the loaded ones (the one at layoutPosition, else the
 * first) and loads them: kind 0 and 3 collage, 1 poster, 2 splicing, 4 free.
 */
class LayoutObserver(@JvmField val activity: PhotoEditorActivity, @JvmField val kind: Int) : Observer<List<LayoutTemplate>> {
    override fun onChanged(value: List<LayoutTemplate>) {
        if (value.isEmpty()) {
            return
        }
        val uris = activity.imageUris ?: return
        // Falls back to the first template when layoutPosition is out of range: position 7 with 5
        // templates, or −1, picks template 0.
        val template = value.getOrElse(activity.layoutPosition) { value[0] }
        val editor = activity.editor ?: return
        val manager = activity.layerManager ?: return
        // A kind other than 0 to 4 skips every branch but still marks the layout as loaded.
        when (kind) {
            0, 3 -> {
                activity.collageTemplate = template
                val layer = activity.collageLayer ?: CollageLayer(activity, editor).also {
                    activity.collageLayer = it
                    // Only the collage layer gets a task callback here; the other layers are added
                    // without one.
                    it.taskCallback = activity.collageCallback
                    manager.addLayer(it)
                }
                layer.setItems(uris, template.cells)
                // Collage, free and poster take the view's ratio from the template; splicing
                // leaves it as it is.
                activity.editorView?.setRadio(template.ratio)
                activity.submitTasks(layer.createLoadTasks())
            }
            4 -> {
                activity.freeTemplate = template
                val layer = activity.freeLayer ?: FreeLayer(activity, editor).also {
                    activity.freeLayer = it
                    manager.addLayer(it)
                }
                layer.setItems(uris, template.cells)
                activity.editorView?.setRadio(template.ratio)
                activity.submitTasks(layer.createLoadTasks())
            }
            1 -> {
                activity.posterLayoutTemplate = template
                val layer = activity.posterLayer ?: PosterLayer(activity, editor).also {
                    activity.posterLayer = it
                    manager.addLayer(it)
                }
                layer.setItems(uris, template.cells)
                activity.editorView?.setRadio(template.ratio)
                // The poster styling is applied before the load tasks are submitted.
                PhotoEditorActivity.applyPosterTemplate(activity, template.name, PosterData(template.poster))
                activity.submitTasks(layer.createLoadTasks())
            }
            2 -> {
                activity.splicingLayoutTemplate = template
                val layer = activity.splicingLayer ?: SplicingLayer(activity, editor).also {
                    activity.splicingLayer = it
                    manager.addLayer(it)
                }
                layer.setItems(uris, template.cells)
                // A template without splicing data still gets its layer and loads, but no splicing
                // template is applied.
                template.splicing?.let {
                    PhotoEditorActivity.applySplicingTemplate(activity, it, template.name, activity.layoutPosition, true)
                }
                activity.submitTasks(layer.createLoadTasks())
            }
        }
        activity.layoutLoaded = true
    }
}
