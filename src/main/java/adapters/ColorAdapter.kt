/*
 * Shows colour swatches, each an 84-pixel square inside a padded frame. The chosen cell's frame
 * takes SELECTED_FRAME and the other frames stay transparent. A tap moves the selection, rebinds
 * all cells and then gives onPick both the position and its colour.
 */
package adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/** Colour choices in a row; the chosen one is framed. */
class ColorAdapter(private val colors: IntArray, private val onPick: (Int, Int) -> Unit) : RecyclerView.Adapter<ColorAdapter.Holder>() {
    class Holder(val frame: FrameLayout, val swatch: View) : RecyclerView.ViewHolder(frame)

    private var selected = -1

    fun setSelected(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val frame = FrameLayout(parent.context)
        frame.setPadding(6, 6, 6, 6)
        val swatch = View(parent.context)
        frame.addView(swatch, FrameLayout.LayoutParams(84, 84))
        return Holder(frame, swatch)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.swatch.setBackgroundColor(colors[position])
        holder.frame.setBackgroundColor(if (position == selected) SELECTED_FRAME else Color.TRANSPARENT)
        holder.frame.setOnClickListener {
            val picked = holder.bindingAdapterPosition
            setSelected(picked)
            // The colour is read from colors at the tapped position, so tapping the third cell
            // gives onPick (2, colors[2]).
            onPick(picked, colors[picked])
        }
    }

    override fun getItemCount(): Int = colors.size

    companion object {
        /**
         * The literal is larger than Int.MAX_VALUE, so Kotlin types it as Long; toInt keeps its 32
         * bits as the negative Int that colour APIs take.
         */
        const val SELECTED_FRAME = 0xFF2979FF.toInt()
    }
}
