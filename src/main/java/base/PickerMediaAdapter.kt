package base

import android.view.LayoutInflater
import androidx.recyclerview.widget.AsyncListDiffer
import adapter.HolderFactory
import app.inject2.BaseMediaFragment
import app.recycler.MediaListAdapter
import fenvaro.gallery.data.structure.bean.MediaObject

/**
 * The picker's grid: the cells ask the fragment's selection through [holderFactory]; when the
 * picker takes one item at a time the cells show no check box (choice mode 1).
 */
class PickerMediaAdapter(
    layoutInflater: LayoutInflater,
    differListener: AsyncListDiffer.ListListener<MediaObject>,
    holderFactory: HolderFactory,
    selectionListener: BaseMediaFragment.SelectionListener
) : MediaListAdapter(layoutInflater, differListener, PickerHolderFactory(holderFactory, selectionListener))

private class PickerHolderFactory(
    private val factory: HolderFactory,
    private val selectionListener: BaseMediaFragment.SelectionListener
) : HolderFactory by factory {
    override fun getChoiceMode(): Int = if (selectionListener.onSingleSelection()) 1 else factory.choiceMode

    override fun onImageClick(view: android.widget.ImageView, position: Int) {
        factory.onImageClick(view, position)
        selectionListener.onSelectionChanged()
    }
}
