/*
 * Lists history entries as numbered white text rows and reports the tapped row's position to an
 * optional listener.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import history.HistoryEntry

/** The steps of the editing history, oldest first; a tap goes back to that step. */
class HistoryAdapter(private val context: Context, private val items: List<HistoryEntry>) :
    RecyclerView.Adapter<HistoryAdapter.Holder>() {
    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    @JvmField var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val label = TextView(context)
        label.setTextColor(Color.WHITE)
        label.setPadding(24, 18, 24, 18)
        return Holder(label)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Rows are numbered from 1, so position 2 reads "3. " plus the entry type's name, or
        // nothing after the dot when the type is null.
        holder.label.text = (position + 1).toString() + ". " + (items[position].type?.name ?: "")
        // The position is read at tap time, so it follows later moves; with no listener set, a tap
        // does nothing.
        holder.label.setOnClickListener { listener?.onItemClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
