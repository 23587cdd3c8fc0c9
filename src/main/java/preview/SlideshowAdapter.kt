package preview

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import fenvaro.gallery.selector.data.MediaItem
import gallery.detail.video.VideoDetailFragment

/**
 * The selector preview's pages: one page per item of the album, the tapped item ([sharedItem])
 * taking part in the shared-element transition.
 */
class SlideshowAdapter(fragment: Fragment, private val sharedItem: MediaItem?) : FragmentStateAdapter(fragment) {
    private val items = ArrayList<MediaItem>()

    fun getItems(): List<MediaItem> = items

    fun getItem(position: Int): MediaItem = items[position]

    fun setItems(list: List<MediaItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id

    override fun containsItem(itemId: Long) = items.any { it.id == itemId }

    override fun createFragment(position: Int): Fragment = VideoDetailFragment.newInstance(items[position], sharedItem)
}
