package gallery.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gallery.model.SearchResultGroupItem

/**
 * One row per result group (date, place, album, label, title): its title with the query
 * highlighted and its count. A tap hands the group to the strip.
 */
class SelectedStripAdapter(
    context: Context,
    private val onItemSelected: (SearchResultGroupItem) -> Unit,
) : ListAdapter<SearchResultGroupItem, SelectedStripAdapter.Holder>(DIFF) {

    private val inflater = LayoutInflater.from(context)
    private val highlight = 0xFF1565C0.toInt()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    // The system row takes the theme's text colour (white at night); the page is white in both modes.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder((inflater.inflate(android.R.layout.simple_list_item_1, parent, false) as TextView).apply { setTextColor(0xFF222222.toInt()) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.text.text = android.text.TextUtils.concat(item.createHighlightedTitle(highlight), "  (${item.count})")
        holder.text.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemSelected(getItem(pos))
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<SearchResultGroupItem>() {
            override fun areItemsTheSame(a: SearchResultGroupItem, b: SearchResultGroupItem) =
                a.type == b.type && a.title == b.title
            override fun areContentsTheSame(a: SearchResultGroupItem, b: SearchResultGroupItem) =
                a.count == b.count && a.mediaList == b.mediaList
        }
    }
}
