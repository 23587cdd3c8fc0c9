package gallery.search

import android.content.Intent
import android.os.Bundle
import app.inject2.DetailActivityProvider
import fenvaro.gallery.data.structure.bean.MediaItem

/**
 * Base of the search preview grid: the column count comes from getSpanCount, and a tap opens the
 * clicked item in the detail pager of the host (DetailActivityProvider, else the default detail
 * screen).
 */
open class BaseMediaListFragment : BaseMediaFragment() {

    private var clickedItem: MediaItem? = null
    private var clickedPosition = -1

    open fun getInitialPosition() = 0

    open fun getSpanCount() = 4

    override fun getColumnCount() = getSpanCount()

    open fun isSelectionEnabled() = true

    /** The search grid has no video tab: its items go to the image list. */
    open fun isImageTab() = true

    fun submitList(items: List<MediaItem>) = submitItems(items)

    override fun onItemSelected(pos: Int) {
        clickedPosition = pos
    }

    override fun setSelectMode(selectMode: Boolean) {
        super.setSelectMode(selectMode && isSelectionEnabled())
    }

    open fun onPageChanged(position: Int) {}

    /**
     * The adapter reports the item before its position, so the position is read from the item.
     */
    fun openPager(checkVisible: Boolean) {
        val context = activity ?: return
        if (checkVisible && !isVisible) return
        val items = adapter.currentItems
        val item = clickedItem ?: return
        onPageChanged(items.indexOf(item).takeIf { it >= 0 } ?: clickedPosition)
        val provider = context as? DetailActivityProvider
        val target = provider?.getActivityClass() ?: DetailActivityProvider.DetailActivityDefaults.getActivityClass(null)
        val intent = Intent(context, target)
        intent.putExtras((arguments ?: Bundle()).apply {
            putParcelable("args-items", item)
            putString("args-from-fragment", this@BaseMediaListFragment::class.simpleName)
        })
        startActivity(intent)
    }

    override fun onItemClick(item: MediaItem) {
        clickedItem = item
    }
}
