package pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.BundleCompat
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
import fenvaro.gallery.selector.data.MediaItem
import hd.filter.camera.R
import kotlinx.coroutines.launch
import selection.SelectionListener
import selection.SelectionManager
import selector.ui.GalleryViewModel
import selector.ui.SelectorEvent

/**
 * One page of the media selector: the grid of the album chosen in the selector's dropdown. A tap
 * selects an item, up to the option's maxSize, or unselects it; a selected cell is activated.
 */
class SelectorPageFragment : Fragment() {
    private val selectorViewModel: GalleryViewModel by activityViewModels()
    private var selectorOption: SelectorOption? = null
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
            id = R.id.selector_page_grid
            layoutManager = GridLayoutManager(inflater.context, 4)
            adapter = this@SelectorPageFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                selectorViewModel.albumSelection.collect {
                    if (it is SelectorEvent.AlbumSelected) adapter.submit(it.album.child)
                }
            }
        }
        SelectionManager.observe(viewLifecycleOwner.lifecycle, object : SelectionListener {
            override fun onAdded(item: Any) = adapter.notifyDataSetChanged()
            override fun onRemoved(item: Any) = adapter.notifyDataSetChanged()
            override fun onMoved(fromIndex: Int, toIndex: Int) {}
        })
    }

    private fun toggle(item: MediaItem) {
        val maxSize = selectorOption?.maxSize ?: Int.MAX_VALUE
        when {
            SelectionManager.isSelected(item) -> SelectionManager.removeItem(item)
            SelectionManager.getCount() < maxSize -> SelectionManager.addItem(item)
            else -> Toast.makeText(requireContext(), getString(R.string.selector_max_selection, maxSize), Toast.LENGTH_SHORT).show()
        }
    }

    private inner class GridAdapter : RecyclerView.Adapter<CellHolder>() {
        private var items: List<MediaItem> = emptyList()

        fun submit(list: List<MediaItem>) {
            items = list.toList()
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CellHolder(MediaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: CellHolder, position: Int) {
            val item = items[position]
            holder.binding.getRoot().isActivated = SelectionManager.isSelected(item)
            holder.binding.pickerDuration.visibility = View.GONE
            Glide.with(holder.binding.thumbnail).load(MediaItemUtilsKt.contentUri(item)).centerCrop().into(holder.binding.thumbnail)
            holder.binding.getRoot().setOnClickListener { toggle(item) }
        }
    }

    private class CellHolder(val binding: MediaItemBinding) : RecyclerView.ViewHolder(binding.getRoot())
}
