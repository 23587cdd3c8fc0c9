/*
 * Each cell is filled from one LabelImage: the title goes to the text, and the image is loaded
 * from MediaStore by its id into the cover. A tap reports the cell's position to the listener.
 * Holder is shared with TimeLocationAdapter.
 */
package app.gallery.timelocation

import android.content.ContentUris
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.ItemClickListener
import app.label.dao.LabelImage
import com.bumptech.glide.Glide

/**
 * A row of memories (a time or a place): each cell shows the group's cover photo and its title.
 * The list is the caller's own, refilled in place before notifyDataSetChanged.
 */
class LabelImageAdapter(
    private val inflater: LayoutInflater,
    private val items: List<LabelImage>,
    private val listener: ItemClickListener,
) : RecyclerView.Adapter<LabelImageAdapter.Holder>() {

    /**
     * Looks up its views once per cell. Any layout used with it must hold both ids.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(hd.filter.camera.R.id.label_image_cover)
        val title: TextView = view.findViewById(hd.filter.camera.R.id.label_image_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(inflater.inflate(hd.filter.camera.R.layout.gallery_item_label_image, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // For example, imageId 42 becomes the external images content URI with "/42" appended.
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.imageId.toLong())
        Glide.with(holder.cover).load(uri).centerCrop().into(holder.cover)
        // The position is read when the tap happens, so it is current after the list changes. It
        // is NO_POSITION (-1) if the cell is no longer bound.
        holder.itemView.setOnClickListener { listener.onItemClick(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
