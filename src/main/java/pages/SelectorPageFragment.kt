/*
 * Shows one album of the media selector as a four-column grid. The album arrives through the
 * GalleryViewModel shared with the host activity, and the selection itself lives in
 * SelectionManager. The selector options come from the fragment arguments read in onCreate. Every
 * selection change redraws the whole grid, and opening a preview needs both the options and an
 * album already received.
 */
package pages

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.gallery3.MediaItemUtilsKt
import databinding.MediaItemBinding
import fenvaro.gallery.selector.SelectorOption
import fenvaro.gallery.selector.data.MediaAlbum
import fenvaro.gallery.selector.data.MediaItem
import fenvaro.gallery.selector.ui.detail.GallerySelectorDetailActivity
import hd.filter.camera.R
import kotlinx.coroutines.launch
import selection.SelectionListener
import selection.SelectionManager
import selector.ui.GalleryViewModel
import selector.ui.SelectorEvent

/**
 * One page of the media selector: the grid of the album chosen in the selector's dropdown. A tap
 * selects an item, up to the option's maxSize, or unselects it; a selected cell is activated. A cell's
 * preview mark opens the item in GallerySelectorDetailActivity, which pages the album and picks too.
 */
class SelectorPageFragment : Fragment() {
    /**
     * Scoped to the activity, so this page sees the same albumSelection flow as the selector's
     * dropdown.
     */
    private val selectorViewModel: GalleryViewModel by activityViewModels()
    /**
     * Null when the arguments lack the options; toggle then applies no cap, and openDetail returns
     * without opening anything.
     */
    private var selectorOption: SelectorOption? = null
    /**
     * Stays null until the first AlbumSelected event, so a preview tap before then does nothing.
     */
    private var selectedAlbum: MediaAlbum? = null
    private val adapter = GridAdapter()

    companion object {
        fun newInstance(option: SelectorOption) = SelectorPageFragment().apply {
            arguments = Bundle().apply { putParcelable("selector_options", option) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectorOption = arguments?.let { BundleCompat.getParcelable(it, "selector_options", SelectorOption::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            // A fixed id lets the framework save and restore the grid's view state, such as its
            // scroll position.
            id = R.id.selector_page_grid
            layoutManager = GridLayoutManager(inflater.context, 4)
            adapter = this@SelectorPageFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // With CREATED, collection keeps running until the view is destroyed, including while
            // the page is stopped. Events other than AlbumSelected are ignored.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                selectorViewModel.albumSelection.collect {
                    if (it is SelectorEvent.AlbumSelected) {
                        selectedAlbum = it.album
                        adapter.submit(it.album.child)
                    }
                }
            }
        }
        // Tied to the view lifecycle. Moves are ignored because a cell shows only whether its item
        // is selected, not where it sits in the selection.
        SelectionManager.observe(viewLifecycleOwner.lifecycle, object : SelectionListener {
            // The listener gets no position, so every cell is rebound to refresh its activated
            // state.
            override fun onAdded(item: Any) = adapter.notifyDataSetChanged()
            override fun onRemoved(item: Any) = adapter.notifyDataSetChanged()
            override fun onMoved(fromIndex: Int, toIndex: Int) {}
        })
    }

    private fun toggle(item: MediaItem) {
        // With maxSize 3 and three items chosen, tapping a fourth item shows the toast, while
        // tapping a chosen one removes it.
        val maxSize = selectorOption?.maxSize ?: Int.MAX_VALUE
        when {
            // Checked before the cap, so a selected item can always be removed, even when the
            // limit has been reached.
            SelectionManager.isSelected(item) -> SelectionManager.removeItem(item)
            SelectionManager.getCount() < maxSize -> SelectionManager.addItem(item)
            else -> Toast.makeText(requireContext(), getString(R.string.selector_max_selection, maxSize), Toast.LENGTH_SHORT).show()
        }
    }

    /** Opens the preview with the extras app.selector.picker.SelectorFragment.openDetail passes. */
    private fun openDetail(item: MediaItem, sharedView: View) {
        val option = selectorOption ?: return
        val album = selectedAlbum ?: return
        val activity = activity ?: return
        // The page shows the type the selector's pager would open: video for select type 1, every
        // type for 0 and 5, else images.
        val typeFilter = when (option.rowCount) {
            1 -> 2
            0, 5 -> 0
            else -> 1
        }
        val intent = Intent(activity, GallerySelectorDetailActivity::class.java).putExtras(Bundle().apply {
            putParcelable("selector_options", option)
            putString("shared_media_album", album.path)
            putInt("select_type", option.rowCount)
            putInt("type_filters", typeFilter)
            putParcelable("shared_media_item", item)
        })
        // The shared element is the thumbnail, under the transition name onBindViewHolder sets to
        // the item id. The animation pairs it with the view of that name on the detail screen.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, androidx.core.util.Pair.create(sharedView, sharedView.transitionName)
        )
        startActivity(intent, options.toBundle())
    }

    private inner class GridAdapter : RecyclerView.Adapter<CellHolder>() {
        private var items: List<MediaItem> = emptyList()

        fun submit(list: List<MediaItem>) {
            // Copies the list, so later changes to the caller's list cannot shift items out from
            // under the adapter's positions.
            items = list.toList()
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CellHolder(MediaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: CellHolder, position: Int) {
            val item = items[position]
            // Set on every bind, because holders are reused and notifyDataSetChanged is how
            // selection changes reach the cells.
            holder.binding.getRoot().isActivated = SelectionManager.isSelected(item)
            holder.binding.pickerDuration.visibility = View.GONE
            Glide.with(holder.binding.thumbnail).load(MediaItemUtilsKt.contentUri(item)).centerCrop().into(holder.binding.thumbnail)
            // Click handlers are replaced on each bind, so a reused holder acts on its current
            // item and not the one it showed before.
            holder.binding.getRoot().setOnClickListener { toggle(item) }
            ViewCompat.setTransitionName(holder.binding.thumbnail, item.id.toString())
            holder.binding.getRoot().findViewById<View>(R.id.selector_cell_preview).apply {
                visibility = View.VISIBLE
                setOnClickListener { openDetail(item, holder.binding.thumbnail) }
            }
        }
    }

    private class CellHolder(val binding: MediaItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
