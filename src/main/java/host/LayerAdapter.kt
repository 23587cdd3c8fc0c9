/*
 * Turns the LayerManager's layers into rows that show each layer's class name, dimmed while the
 * layer is hidden. Tapping a row toggles that layer's visibility and rebinds the row; a null
 * manager gives an empty list.
 */
package host

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import editing.Layer
import editing.LayerManager

/**
 * The editor's layers, top one first, each with a switch to hide it.
 */
class LayerAdapter(@JvmField val activity: PhotoEditorActivity, private val manager: LayerManager?) :
    RecyclerView.Adapter<LayerAdapter.Holder>() {
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_layer_name)
    }

    /**
     * Replaces the manager's onLayersChanged, so any callback set before, including another
     * LayerAdapter's, is dropped.
     */
    init {
        manager?.onLayersChanged = { notifyDataSetChanged() }
    }

    private fun layers(): List<Layer> = manager?.layers ?: emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.editor_item_layer, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val layer = layers()[position]
        // The label is the class name without a trailing "Layer", so CollageLayer shows as
        // Collage.
        holder.name.text = layer.javaClass.simpleName.removeSuffix("Layer")
        holder.name.alpha = if (layer.isShown) 1f else 0.4f
        holder.itemView.setOnClickListener {
            // Toggles between INVISIBLE and VISIBLE, not GONE; hidden layers show at 40% opacity.
            layer.setVisibility(if (layer.isShown) View.INVISIBLE else View.VISIBLE)
            // Uses the holder's current position rather than the bound one, since the row may have
            // moved since binding.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = layers().size
}
