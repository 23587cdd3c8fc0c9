/*
 * Lists the share targets ShareHelper gives for the export's media type as icon-and-name rows;
 * items is filled once at construction, so the adapter's contents never change, and a row's click
 * passes its target to onItemSelected.
 */
package app.export.progress

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.CameraPresenter
import app.common.PlatformType
import app.share.ShareHelper
import app.sharetarget.ShareTarget
import app.ui.binding3.IconTextBinding

/**
 * The share targets of an export, in one row: icon and name each. A tap hands the target on.
 */
class ExportTargetAdapter(
    platform: CameraPresenter,
    private val onItemSelected: (ShareTarget) -> Unit,
) : RecyclerView.Adapter<ExportTargetAdapter.Holder>() {
    /**
     * Only CameraPresenter.IMAGE maps to PlatformType.IMAGE; every other presenter value gets the
     * video targets.
     */
    val items: List<ShareTarget> = ShareHelper.INSTANCE.getShareTargets(
        if (platform == CameraPresenter.IMAGE) PlatformType.IMAGE else PlatformType.VIDEO,
    )

    class Holder(val binding: IconTextBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(IconTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.iconView.setImageResource(item.icon)
        holder.binding.labelText.text = item.activityName
        // The listener captures the item bound here, so a recycled holder gets a fresh listener
        // for its new target on each bind.
        holder.binding.root.setOnClickListener { onItemSelected(item) }
    }

    override fun getItemCount(): Int = items.size
}
