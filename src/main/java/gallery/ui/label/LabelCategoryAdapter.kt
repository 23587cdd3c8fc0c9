/*
 * Binds pairs of a label and its cover image into category cards and reports taps by label. The
 * diff callback matches rows by label position and owner id, and treats matched rows as unchanged
 * while the image id stays the same. For changed rows it picks a payload that the view holder uses
 * to redraw only the cover, only the count, or everything. Taps are resolved to the holder's
 * current adapter position before the listener is called.
 */
package gallery.ui.label

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.label.dao.LabelImage
import fenvaro.gallery.data.structure.bean.ImageItem
import com.bumptech.glide.Glide
import gallery.ui.IdRes
import gallery.ui.LayoutRes

class LabelCategoryAdapter(
    private val context: Context,
    private val listener: OnLabelClickListener
) : ListAdapter<Pair<LabelImage, ImageItem>, LabelCategoryAdapter.LabelViewHolder>(
    DIFF_CALLBACK
) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
        holder: LabelViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        bindItemWithPayloads(holder, position, payloads)
    }

    private fun bindItem(
        holder: LabelViewHolder,
        position: Int
    ) {
        holder.bind(getItem(position))
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindItemWithPayloads(
        holder: LabelViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // Only the first payload is examined; an empty list or any other payload falls through to
        // the base method, which performs the full bind.
        if (payloads.isNotEmpty() && payloads[0] is UpdatePayload) {
            val payload = payloads[0] as UpdatePayload
            holder.bindPayload(getItem(position), payload)
        } else super.onBindViewHolder(holder, position, payloads)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        return LabelViewHolder(inflater.inflate(LayoutRes.item_label_category, parent, false))
    }

    private fun dispatchClick(
        position: Int
    ) {
        listener.onItemClicked(getItem(position).first)
    }

    inner class LabelViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val coverView: ImageView = itemView.findViewById(IdRes.label_cover)
        private val titleView: AppCompatTextView = itemView.findViewById(IdRes.label_title)
        private val countView: AppCompatTextView = itemView.findViewById(IdRes.label_count)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * With the default payload this is a full bind that sets the title, count and cover.
         */
        fun bind(
            data: Pair<LabelImage, ImageItem>,
            payload: UpdatePayload = UpdatePayload.UpdateAll
        ) {
            bindPayload(data, payload)
        }

        fun bindPayload(data: Pair<LabelImage, ImageItem>, payload: UpdatePayload) {
            // UpdateAll sets every view; UpdateTitle rewrites only the count text from the owner
            // id, and UpdateCover only reloads the cover image.
            val updateAll = payload is UpdatePayload.UpdateAll
            if (updateAll) titleView.text = data.first.title
            if (payload is UpdatePayload.UpdateTitle || updateAll) {
                countView.text = data.first.ownerId.toString()
            }
            if (payload is UpdatePayload.UpdateCover || updateAll) {
                Glide.with(context)
                    .load(data.second.previewUri)
                    .centerCrop()
                    .into(coverView)
            }
        }

        override fun onClick(v: View) {
            // A holder that is detached, or whose item a pending diff has removed, reports
            // NO_POSITION; such taps are dropped rather than reading the wrong item.
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            dispatchClick(position)
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Pair<LabelImage, ImageItem>> =
            object : DiffUtil.ItemCallback<Pair<LabelImage, ImageItem>>() {
                // Two rows are the same item only when both position and owner id match; for
                // example, position 3 with owner 7 against position 3 with owner 8 counts as a
                // different row.
                override fun areItemsTheSame(
                    oldItem: Pair<LabelImage, ImageItem>,
                    newItem: Pair<LabelImage, ImageItem>
                ): Boolean = (oldItem.first.position == newItem.first.position
                            && oldItem.first.ownerId == newItem.first.ownerId)

                // Rows that are the same item but whose image id changed are rebound with a
                // payload from getChangePayload.
                override fun areContentsTheSame(
                    oldItem: Pair<LabelImage, ImageItem>,
                    newItem: Pair<LabelImage, ImageItem>
                ): Boolean = oldItem.first.imageId == newItem.first.imageId

                // Traced: positions 2 and 5 with owner 7 in both give UpdateCover; position 2 in
                // both with owners 7 and 8 gives UpdateTitle; every other combination gives
                // UpdateAll.
                override fun getChangePayload(
                    oldItem: Pair<LabelImage, ImageItem>,
                    newItem: Pair<LabelImage, ImageItem>
                ): Any? = if (oldItem.first.position != newItem.first.position && oldItem.first.ownerId == newItem.first.ownerId) {
                    UpdatePayload.UpdateCover
                } else if (oldItem.first.position == newItem.first.position && oldItem.first.ownerId != newItem.first.ownerId) {
                    UpdatePayload.UpdateTitle
                } else UpdatePayload.UpdateAll
            }
    }

    /**
     * Payload kinds passed from the diff to bindPayload to limit which views are redrawn.
     */
    sealed interface UpdatePayload {
        data object UpdateCover : UpdatePayload
        data object UpdateTitle : UpdatePayload
        data object UpdateAll : UpdatePayload
    }

    /**
     * Receives the label of the tapped card.
     */
    interface OnLabelClickListener {
        fun onItemClicked(image: LabelImage)
    }
}
