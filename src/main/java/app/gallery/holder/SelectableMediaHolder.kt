/*
 * A picker grid holder that hides the base check box. In multi-select mode it shows the item's
 * 1-based selection order in selectMark.
 */
package app.gallery.holder

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.ui.base.picker.PickerSelector
import gallery.ui.DrawableRes
import holder.MediaHolder
import app.gallery.adapter.HolderFactory

/**
 * @Description 可选择的媒体Holder
 */
open class SelectableMediaHolder(itemView: View,
                                 mediaHoldListener: HolderFactory,
                                 val selector: PickerSelector?) : MediaHolder(itemView, mediaHoldListener) {
    val listener2: HolderFactory = mediaHoldListener

    /**
     * Loads the action icon once, when the holder is created, instead of on every bind.
     */
    init {
        Glide.with(itemView.context).load(DrawableRes.holderActionIcon).into(actionIcon)
    }

    override fun updateSelection(mediaItem: MediaItem) {
        super.updateSelection(mediaItem)
        //选择选择框不显示
        checkBox.visibility = View.GONE
        //多选模式
        if (selectMark is TextView && listener2.isMultiSelectMode(holderPosition())) {
            // A missing selector is handled the same as a reached limit, so the order mark is
            // hidden.
            if (selector == null || selector.isLimitReached) {
                //超过限制，一律隐藏
                selectMark.visibility = View.GONE
            } else {
                selectMark.visibility = View.VISIBLE
                // Maps the 0-based position to the shown number: index 0 gives "1", and -1 (not
                // selected) gives an empty string.
                val index = listener2.indexOfSelected(mediaItem)
                (selectMark as TextView).text = if (index == -1) "" else (index + 1).toString()
            }
        }
    }
}
