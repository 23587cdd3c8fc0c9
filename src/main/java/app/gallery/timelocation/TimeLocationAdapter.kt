package app.gallery.timelocation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.ItemClickListener
import com.bumptech.glide.Glide
import fenvaro.gallery.data.structure.bean.TimeLocationItem

/**
 * The grid of all times or all places: each cell shows the group's cover and its title with its
 * count. The list is the caller's own, refilled in place before notifyDataSetChanged.
 */
class TimeLocationAdapter(
    private val inflater: LayoutInflater,
    private val items: List<TimeLocationItem>,
    private val listener: ItemClickListener,
) : RecyclerView.Adapter<LabelImageAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LabelImageAdapter.Holder(inflater.inflate(hd.filter.camera.R.layout.gallery_item_label_image, parent, false))

    override fun onBindViewHolder(holder: LabelImageAdapter.Holder, position: Int) {
        val item = items[position]
        holder.title.text = "${item.title} (${item.count})"
        Glide.with(holder.cover).load(item.cover?.previewUri).centerCrop().into(holder.cover)
        holder.itemView.setOnClickListener { listener.onItemClick(it, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
