/*
 * Abstract base fragment for a media selector screen: a toolbar, a two-page ViewPager whose first
 * tab also opens and closes an album dropdown, and a horizontal strip of selected items that can
 * be reordered by dragging. The SelectorOption is read in onCreate, from saved state first and
 * from arguments otherwise, and it sets the title, whether the strip is shown and how many items
 * must be picked before Next appears. Albums arrive from selectorViewModel.mediaItems and fill the
 * dropdown, and a picked album is passed back to the view model. The strip adapter works directly
 * on SelectionManager's list and is refreshed from two sources: view model selection events and a
 * SelectionManager listener, with isUpdating telling them apart. Subclasses supply initViews,
 * which runs before the adapters exist, and initSelectedState, which runs after the strip and the
 * event collector are set up.
 */
package selector.ui

import albums.AlbumAdapter
import albums.AlbumClickListener
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.gallery3.AlphaAnimationKt.animateAlpha
import fenvaro.gallery.selector.SelectorOption
import fenvaro.gallery.selector.data.MediaAlbum
import fenvaro.gallery.selector.data.MediaItem
import fenvaro.gallery.selector.ui.detail.GallerySelectorDetailViewModel
import hd.filter.camera.R
import gallery.selector.binding.FragmentSelectorBinding
import kotlinx.coroutines.launch
import selection.SelectionListener
import selection.SelectionManager

abstract class SelectorBaseFragment : Fragment() {
    /**
     * Set only by onCreate, which reads it from saved state or arguments; null when neither holds
     * the "selector_options" key, and then every options-driven branch below is skipped.
     */
    var selectorOptions: SelectorOption? = null
        private set

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window.
     */
    private var _binding: FragmentSelectorBinding? = null

    val binding: FragmentSelectorBinding
        get() = _binding!!

    private val albums: MutableList<MediaAlbum> = mutableListOf()

    val selectorViewModel: GalleryViewModel by activityViewModels()
    val detailViewModel: GallerySelectorDetailViewModel by activityViewModels()

    private var selectedAlbum: MediaAlbum? = null

    private lateinit var albumDropdownAdapter: AlbumAdapter

    lateinit var resSelectedAdapter: SelectedMediaAdapter

    /**
     * True only while the event collector is changing SelectionManager itself; the
     * SelectionManager listener skips its adapter updates while it is set.
     */
    private var isUpdating: Boolean = false

    /**
     * Drags in the selected strip: items move left or right, and swipe flags are 0, so onSwiped is
     * never triggered.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int =
            makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
        ): Boolean {
            // Both positions are read before the move, so SelectionManager and the adapter move
            // the same pair of indices and stay in step.
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            if (from != to) {
                SelectionManager.moveItem(from, to)
                resSelectedAdapter.notifyItemMoved(from, to)
            }
            // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
            // drag from the new position.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment takes its options from its own saved state, written under the same
        // key by onSaveInstanceState, rather than from the arguments.
        if (savedInstanceState != null) {
            selectorOptions = BundleCompat.getParcelable(savedInstanceState, "selector_options", SelectorOption::class.java)
        } else {
            arguments?.let {
                selectorOptions = BundleCompat.getParcelable(it, "selector_options", SelectorOption::class.java)
            }
        }
        // Runs on every creation, including recreation after a configuration change.
        selectorViewModel.reload()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSelectorBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        // The toolbar gets the status bar height as top padding and the root gets the navigation
        // bar height as bottom padding; the insets are returned unconsumed so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.apply {
                toolbar.updatePadding(top = systemBars.top)
                root.updatePadding(bottom = systemBars.bottom)
            }
            insets
        }
        // The title depends on selectorOptions, so it must be set after onCreate has read them.
        binding.title.text = getSelectedTitle()
        initViews()

        binding.albumDropdownList.layoutManager = LinearLayoutManager(requireContext())
        albumDropdownAdapter = AlbumAdapter(requireContext(), object : AlbumClickListener {
            // Choosing an album records it, shows its name on the first tab, passes it to the view
            // model and then closes the dropdown.
            override fun onAlbumClick(albumItem: MediaAlbum) {
                selectedAlbum = albumItem
                updateAlbumTitle()
                selectorViewModel.selectAlbum(albumItem)
                collapseAlbumDropdown()
            }
        }) // 设置适配器
        binding.albumDropdownList.adapter = albumDropdownAdapter

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Keeps the tab states in step with swipes as well as taps; the first tab's
                // activated state is what its click handler checks.
                binding.firstTab.isActivated = position == 0
                binding.secondTab.isActivated = position == 1
            }
        })

        binding.nextBtn.setOnClickListener {
            detailViewModel.emitLoadEvent()
        }

        selectorOptions?.run {
            // The selected strip is shown only for columnCount 1; with null options the layout's
            // own visibility is kept.
            binding.selectedPanel.visibility = if (columnCount == 1) View.VISIBLE else View.GONE
        }

        lifecycleScope.launch {
            // Collection restarts each time the view lifecycle reaches CREATED again and stops
            // when it falls below that.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                selectorViewModel.mediaItems.collect {
                    if (it is MediaState.Success) {
                        albums.clear()
                        albums.addAll(it.items)
                        // With at least one album, the first one becomes the current album, so
                        // each Success selects and titles the first album again.
                        if (albums.isNotEmpty()) {
                            selectedAlbum = albums[0]
                            selectorViewModel.selectAlbum(albums[0])
                            updateAlbumTitle()
                        }
                        albumDropdownAdapter.submitList(albums) // albums from ViewModel
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                selectorViewModel.albums.collect {
                    if (it is MediaState.Success) {

                    }
                }
            }
        }


        // First tab: a tap on the inactive tab switches to page 0, a tap on the active tab opens
        // the dropdown, and a tap while it is open closes it; isSelected is set by the expand and
        // collapse animations.
        binding.firstTab.setOnClickListener {
            if (!it.isActivated) {
                binding.viewPager.setCurrentItem(0, true)
            } else if (!it.isSelected) {
                expandAlbumDropdown()
            } else {
                collapseAlbumDropdown()
            }
        }
        binding.secondTab.setOnClickListener {
            // An open dropdown is closed before any page change, so the first tap on the second
            // tab only closes it.
            if (binding.albumDropdownPanel.visibility == View.VISIBLE) {
                collapseAlbumDropdown()
            } else if (!it.isActivated) {
                binding.viewPager.setCurrentItem(1, true)
            }
        }

        // The strip adapter is created here, so events collected below can use it.
        setupSelectedRecycler()

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                selectorViewModel.mediaItemEvents.collect { event ->
                    // 只有在 resSelectedAdapter 被初始化后，才处理事件
                    if (::resSelectedAdapter.isInitialized) {
                        when (event) {
                            is SelectionEvent.Added -> {
                                // Marks the change so the SelectionManager listener does not
                                // notify the adapter again for it; the new item's position is
                                // taken as the last index after adding.
                                isUpdating = true
                                SelectionManager.addItem(event.item)
                                resSelectedAdapter.notifyItemInserted(SelectionManager.getItems().lastIndex)
                                isUpdating = false
                            }

                            is SelectionEvent.Removed -> {
                                isUpdating = true
                                // The index is looked up before removal, because after removal the
                                // item is no longer in the list; an item that is not there (index
                                // -1) is ignored.
                                val currentList = SelectionManager.getItems()
                                val index = currentList.indexOf(event.item)
                                if (index >= 0) {
                                    SelectionManager.removeItem(event.item)
                                    resSelectedAdapter.notifyItemRemoved(index)
                                }
                                isUpdating = false
                            }
                        }
                        updateSelectedCount()
                    }
                }
            }
        }

        // Runs after the strip and the event collector are set up, so a subclass can restore or
        // seed the selection with both in place.
        initSelectedState()

        selectorOptions?.run {
            // rowCount is passed to loadMedia; with null options no load starts here.
            selectorViewModel.loadMedia(rowCount, true)
        }

        // The listener is tied to the view lifecycle. It refreshes the strip for changes that
        // come from outside the event collector above.
        SelectionManager.observe(viewLifecycleOwner.lifecycle, object : SelectionListener {
            override fun onAdded(item: Any) {
                // 检查 resSelectedAdapter 是否已初始化，并且确保不是由 ViewModel 触发的外部更新
                if (::resSelectedAdapter.isInitialized && !isUpdating) {
                    isUpdating = false
                    resSelectedAdapter.notifyItemInserted(SelectionManager.getItems().lastIndex)
                    updateSelectedCount()
                }
            }

            override fun onRemoved(item: Any) {
                // 检查 resSelectedAdapter 是否已初始化，并且确保不是由 ViewModel 触发的外部更新
                if (::resSelectedAdapter.isInitialized && !isUpdating) {
                    isUpdating = false
                    // A removal seen here gives no position, so the whole strip is rebound instead
                    // of one row being removed.
                    resSelectedAdapter.notifyDataSetChanged()
                    updateSelectedCount()
                }
            }

            // Moves in the strip come from onMove, which already notifies the adapter.
            override fun onMoved(fromIndex: Int, toIndex: Int) {}
        })
    }

    /**
     * rowCount picks one of three string families (1; 2 to 4; 0 or 5), and within each, maxSize ==
     * Int.MAX_VALUE gives the "at least minSize" text, equal bounds give an exact count and
     * anything else gives a range. Example: rowCount 3, minSize 2, maxSize 6 gives
     * gallery_selected_at_least_range_squared_photo with 2 and 6. Any other rowCount, or null
     * options, gives an empty title.
     */
    private fun getSelectedTitle(): String {
        return selectorOptions?.run {
            when (rowCount) {
                1 -> {
                    when {
                        maxSize == Int.MAX_VALUE -> getString(R.string.gallery_selected_at_least_photo, minSize)

                        minSize == maxSize -> getString(R.string.gallery_selected_photo, minSize)

                        else -> getString(R.string.gallery_selected_at_least_range_photo, minSize, maxSize)
                    }
                }

                2, 3, 4 -> {
                    when {
                        maxSize == Int.MAX_VALUE -> getString(R.string.gallery_selected_at_least_squared_photo, minSize)

                        minSize == maxSize -> getString(R.string.gallery_selected_squared_photo, minSize)

                        else -> getString(R.string.gallery_selected_at_least_range_squared_photo, minSize, maxSize)
                    }
                }

                0, 5 -> {
                    when {
                        maxSize == Int.MAX_VALUE -> getString(R.string.gallery_selected_at_least_camera_photo, minSize)

                        minSize == maxSize -> getString(R.string.gallery_selected_camera_photo, minSize)

                        else -> getString(R.string.gallery_selected_at_least_range_camera_photo, minSize, maxSize)
                    }
                }

                else -> ""
            }
        } ?: ""
    }

    protected abstract fun initViews()

    /**
     * The panel is disabled at once and re-enabled only when an expand animation finishes, and it
     * is hidden once the collapse animation ends; the panel's alpha fades from 1 to 0 alongside.
     */
    private fun collapseAlbumDropdown() {
        binding.apply {
            albumDropdownPanel.isEnabled = false
            val collapseAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.gallery2_anim_collapse_album_dropdown)
            collapseAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    albumDropdownList.visibility = View.VISIBLE
                    // Clearing isSelected at the start lets the next first-tab tap expand again.
                    firstTab.isSelected = false
                }

                override fun onAnimationEnd(animation: Animation?) {
                    albumDropdownPanel.visibility = View.GONE
                    albumDropdownList.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            albumDropdownList.startAnimation(collapseAnimation)
            animateAlpha(albumDropdownPanel, 1f, 0f)
        }
    }

    protected abstract fun initSelectedState()


    /**
     * The panel and list are made visible when the animation starts, and the panel is enabled only
     * once it ends; firstTab.isSelected marks the dropdown as open for the tab's click handler.
     */
    private fun expandAlbumDropdown() {
        binding.apply {
            val expandAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.gallery2_anim_expand_album_dropdown)
            expandAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    albumDropdownPanel.visibility = View.VISIBLE
                    albumDropdownList.visibility = View.VISIBLE
                    firstTab.isSelected = true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    albumDropdownPanel.isEnabled = true
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            albumDropdownList.startAnimation(expandAnimation)
            animateAlpha(albumDropdownPanel, 0f, 1f)
        }
    }

    private fun setupSelectedRecycler() {
        binding.selectedRecycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        // Attaches the drag callback defined in itemTouchHelper to the strip.
        itemTouchHelper.attachToRecyclerView(binding.selectedRecycler)

        val spacingStart = resources.getDimensionPixelSize(R.dimen.gallery2_selector_selected_media_start)
        val spacingEnd = resources.getDimensionPixelSize(R.dimen.gallery2_selector_selected_item_spacing)
        // 创建 Adapter 对象并传入所有必要的参数
        resSelectedAdapter = SelectedMediaAdapter(requireContext(), SelectionManager.getItems()) { item, index ->
            onSelectedItemClick(item, index)
        }
        binding.selectedRecycler.adapter = resSelectedAdapter
        binding.selectedRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the first item gets the start inset on its left; every item gets the item
                // spacing on its right. Example: with three items the strip shows a start inset,
                // then one gap after each item.
                val itemPosition = parent.getChildAdapterPosition(view)
                if (itemPosition == 0) {
                    outRect.left = spacingStart
                }
                outRect.right = spacingEnd
            }
        })
    }

    private fun updateAlbumTitle() {
        selectedAlbum?.run {
            binding.firstTab.text = displayName
        }
    }

    /**
     * The count text is written only when the count is positive. With columnCount 0 the count and
     * Next button visibility are left alone; otherwise both show once count reaches minSize, or 1
     * with null options. Example: minSize 3 hides them at 2 items and shows them at 3.
     */
    fun updateSelectedCount() {
        val count = SelectionManager.getCount()
        if (count > 0) {
            binding.selectedCount.text = count.toString()
        }

        if (selectorOptions?.run { columnCount == 0 } != true) {
            var visible = count >= (selectorOptions?.run { minSize } ?: 1)

            binding.selectedCount.visibility = if (visible) View.VISIBLE else View.GONE
            binding.nextBtn.visibility = if (visible) View.VISIBLE else View.GONE
            // Next is marked selected exactly when it is visible.
            binding.nextBtn.isSelected = visible
        }
    }

    /**
     * MediaItem entries open in the view model's viewer; any other entry is removed from the
     * selection and from the strip at the clicked position.
     */
    private fun onSelectedItemClick(item: Any, position: Int) {
        if (item is MediaItem) {
            selectorViewModel.showMediaItem(item)
        } else {
            SelectionManager.removeItem(item)
            resSelectedAdapter.notifyItemRemoved(position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed; the fragment itself may outlive
        // its view.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key that onCreate reads first on recreation.
        outState.putParcelable("selector_options", selectorOptions)
    }
}
