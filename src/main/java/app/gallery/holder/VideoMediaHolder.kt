/*
 * A video holder for the picker grid that adds a duration label. It hides the base check box and
 * chooses how selectMark looks from the holder's selection mode. In multi-select mode selectMark
 * shows the 1-based selection order. Outside choice and multi-select modes it is forced visible.
 */
package app.gallery.holder

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import fenvaro.gallery.ui.base.picker.PickerSelector
import gallery.ui.DrawableRes
import gallery.ui.IdRes
import gallery.util.TimeFormatKt
import holder.MediaHolder
import app.gallery.adapter.HolderFactory

/**
 * @Description 视频的媒体Holder
 */
open class VideoMediaHolder(itemView: View,
                            mediaHoldListener: HolderFactory,
                            val selector: PickerSelector?) : MediaHolder(itemView, mediaHoldListener) {
    val listener2: HolderFactory = mediaHoldListener
    /**
     * Looked up once per holder, so rebinding reuses the same view.
     */
    var durationView: TextView = itemView.findViewById(IdRes.duration)

    init {
        Glide.with(itemView.context).load(DrawableRes.holderActionIcon).into(actionIcon)
    }

    override fun bind(mediaItem: MediaItem) {
        super.bind(mediaItem)
        // Only video items get duration text, and only when the factory does not hide durations.
        // Other items leave durationView as it is.
        if (mediaItem is VideoItem && !listener2.isDurationHidden()) {
            durationView.text = TimeFormatKt.formatDuration(mediaItem.duration)
        }
    }

    override fun updateSelection(mediaItem: MediaItem) {
        super.updateSelection(mediaItem)
        //选择选择框不显示
        checkBox.visibility = View.GONE
        val isChoiceModel: Boolean = listener2.isChoiceMode(holderPosition())
        val isMultiEnable: Boolean = listener2.isMultiSelectMode(holderPosition())
        // In choice mode without multi-select, nothing here changes selectMark.
        if (isChoiceModel || isMultiEnable) {
            //多选模式
            if (selectMark is TextView && isMultiEnable) {
                // A null selector counts as a reached limit.
                if (selector == null || selector.isLimitReached) {
                    //超过限制，一律隐藏
                    selectMark.visibility = View.GONE
                } else {
                    // Index 2 shows "3", and an unselected item (-1) shows an empty but visible
                    // mark.
                    val index = listener2.indexOfSelected(mediaItem)
                    (selectMark as TextView).text = if (index == -1) "" else (index + 1).toString()
                    selectMark.visibility = View.VISIBLE
                }
            }
        } else {
            if (checkBox.visibility == View.VISIBLE) {
                checkBox.visibility = View.GONE
            }
            // Outside any selection mode the mark is always shown. The check avoids setting
            // visibility when it is already VISIBLE.
            if (selectMark.visibility != View.VISIBLE) {
                selectMark.visibility = View.VISIBLE
            }
        }
    }
}
