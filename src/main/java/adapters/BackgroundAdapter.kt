/*
 * Shows rows of text labels, one per background kind. A tap gives the tapped row ColorAdapter's
 * frame colour, rebinds all rows and then hands the position to onPick.
 */
package adapters

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Background kinds other than plain colours (see-through, blurred photo); the chosen one is marked. */
class BackgroundAdapter(private val labels: List<String>, private val onPick: (Int) -> Unit) :
    RecyclerView.Adapter<BackgroundAdapter.Holder>() {
    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    /**
     * Stays -1 until something is picked or set, so at first no label is marked.
     */
    private var selected = -1

    fun setSelectedPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val label = TextView(parent.context)
        label.gravity = Gravity.CENTER
        // setPadding takes pixels, not dp.
        label.setPadding(24, 20, 24, 20)
        return Holder(label)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.label.text = labels[position]
        holder.label.setTextColor(if (position == selected) ColorAdapter.SELECTED_FRAME else Color.WHITE)
        holder.label.setOnClickListener {
            // The position is read when the row is tapped, not when it was bound, so a row that
            // moved reports its current index.
            val picked = holder.bindingAdapterPosition
            setSelectedPosition(picked)
            onPick(picked)
        }
    }

    override fun getItemCount(): Int = labels.size
}
