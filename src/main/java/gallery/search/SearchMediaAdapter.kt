package gallery.search

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import fenvaro.gallery.data.structure.bean.MediaItem

/**
 * The square media cells of the search grids. A tap reports the item and its position to the host.
 */
class SearchMediaAdapter(
    private val onClick: (MediaItem, Int) -> Unit,
) : RecyclerView.Adapter<SearchMediaAdapter.Holder>() {

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private var items: List<MediaItem> = emptyList()

    /** Read as a property by the grid and as getCurrentItems() by the list. */
    @get:JvmName("currentItemList")
    val currentItems: List<MediaItem> get() = items

    fun getCurrentItems(): List<MediaItem> = items

    fun submitItems(items: List<MediaItem>) {
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val size = parent.resources.displayMetrics.widthPixels / 4
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return Holder(image)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        Glide.with(holder.image).load(item.previewUri ?: item.originalUri).centerCrop().into(holder.image)
        holder.image.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onClick(items[pos], pos)
        }
    }

    override fun getItemCount() = currentItems.size
}
