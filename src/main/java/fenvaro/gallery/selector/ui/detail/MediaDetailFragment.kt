/*
 * Shows a full-screen pager of an album's media for picking items. It reads the album id, starting
 * item, filters and options from saved state or from the arguments. It postpones the activity's
 * enter transition until the detail view model emits OnTransitionItemReady, then loads the album
 * and jumps the pager to the starting item. Toolbar visibility follows the view model's
 * ToolbarState, and DismissFrameLayout drag callbacks hide the toolbar, fade the background and
 * close the screen. The select button toggles the visible page in SelectionManager, whose listener
 * keeps the count title up to date.
 */
package fenvaro.gallery.selector.ui.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.SharedElementCallback
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import hd.filter.camera.R
import fenvaro.gallery.selector.SelectorOption
import fenvaro.gallery.selector.data.MediaAlbum
import fenvaro.gallery.selector.data.MediaItem
import fenvaro.gallery.selector.widget.DismissFrameLayout
import databinding.DetailBinding
import kotlinx.coroutines.launch
import preview.SlideshowAdapter
import preview.TransitionListenerAdapter
import selection.SelectionCountListener as SelectionListener
import selection.SelectionManager
import selector.ui.GalleryViewModel

/**
 * Acts as its own click listener for the select button and as the dismiss listener for
 * DismissFrameLayout drag events.
 */
class MediaDetailFragment : Fragment(), View.OnClickListener, DismissFrameLayout.DismissListener {

    /**
     * onViewCreated needs both this id and currentItem to be non-null, otherwise it skips all
     * setup and the pager stays empty.
     */
    private var sharedAlbumId: String? = null
    private var currentItem: MediaItem? = null
    /**
     * Restored and saved with the other fields, so it survives recreation.
     */
    var typeFilters: Int = 0
        private set
    private var selectType: Int = 0
    private var selectorOptions: SelectorOption? = null

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: DetailBinding? = null
    private val binding: DetailBinding
        get() = _binding!!

    // UI State
    private var toolbarLocked = false
    /**
     * Makes a drag request hideToolbar only once; onCancel resets it.
     */
    private var dragStarted = false
    /**
     * Assigned only in setupViewPager, so any code that reads it must run after onViewCreated has
     * taken its setup branch.
     */
    private lateinit var slideshowAdapter: SlideshowAdapter
    private var currentAlbum: MediaAlbum? = null

    private val detailViewModel: GallerySelectorDetailViewModel by activityViewModels()
    private val albumViewModel: GalleryViewModel by activityViewModels()

    /**
     * Keeps currentItem pointed at the visible page, so shared-element mapping and saved state
     * refer to the page being viewed.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrollStateChanged(p: Int) {
            super.onPageScrollStateChanged(p)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(pos: Int) {
            // The cast requires every adapter item to be a MediaItem.
            val item = slideshowAdapter.getItem(pos) as MediaItem
            val isSelected = SelectionManager.isSelected(item)
            binding.selectButton.isSelected = isSelected
            currentItem = item
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over arguments, so a recreated fragment resumes at the last viewed page
        // instead of the page it first opened on.
        savedInstanceState?.let { bundle ->
            sharedAlbumId = bundle.getString("shared_media_album", null)
            currentItem = BundleCompat.getParcelable(bundle, "shared_media_item", MediaItem::class.java)
            // A missing key yields 0.
            typeFilters = bundle.getInt("type_filters")
            selectType = bundle.getInt("select_type")
            selectorOptions = BundleCompat.getParcelable(bundle, "selector_options", SelectorOption::class.java)
        } ?: run {
            arguments?.let { bundle ->
                sharedAlbumId = bundle.getString("shared_media_album", null)
                currentItem = BundleCompat.getParcelable(bundle, "shared_media_item", MediaItem::class.java)
                typeFilters = bundle.getInt("type_filters")
                selectType = bundle.getInt("select_type")
                selectorOptions = BundleCompat.getParcelable(bundle, "selector_options", SelectorOption::class.java)
            }
        }

        // Registered in onCreate so the mapping is in place before any enter or return transition
        // runs.
        setupSharedElementCallback()

        // The transition is held only on first creation with a starting item; a restored fragment
        // does not postpone it.
        if (currentItem != null && savedInstanceState == null) {
            activity?.supportPostponeEnterTransition()

            // The toolbar is shown only after the shared element has landed.
            activity?.window?.sharedElementEnterTransition?.addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    detailViewModel.showToolbar()
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DetailBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    private fun setupSharedElementCallback() {
        activity?.setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: MutableList<String>?,
                sharedElements: MutableMap<String, View>?
            ) {
                // Clears the default mapping and maps only the current page, so the transition
                // animates whichever page is visible, even after the user has swiped. Page views
                // must be tagged with their item's id for findViewWithTag to match.
                sharedElements?.clear()
                names?.clear()

                // Map the view of the current page as the shared element
                if (slideshowAdapter.getItems().isNotEmpty() && currentItem != null && names != null && sharedElements != null) {
                    val viewPager = binding.viewPager
                    val targetView = viewPager.findViewWithTag<View>(currentItem!!.id)

                    if (targetView?.transitionName != null) {
                        names.add(targetView.transitionName)
                        sharedElements.put(targetView.transitionName, targetView)
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (sharedAlbumId != null && currentItem != null) {
            // Listen to one-time events
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Collection runs only while the view is STARTED and restarts on each start.
                    detailViewModel.events.collect { event ->
                        if (event is DetailEvent.OnTransitionItemReady) {
                            activity?.supportStartPostponedEnterTransition()
                        }
                    }
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    detailViewModel.state.collect { state ->
                        when (state) {
                            is ToolbarState.Show -> {
                                // The toolbar is made visible when the 300 ms fade starts, so the
                                // fade-in can be seen.
                                binding.toolbar.animate()
                                    .alpha(1f)
                                    .setDuration(300)
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationStart(animation: Animator) {
                                            super.onAnimationStart(animation)
                                            binding.toolbar.visibility = View.VISIBLE
                                        }
                                    })
                                // A Show always clears the lock.
                                toolbarLocked = false
                            }

                            is ToolbarState.Hide -> {
                                // A locked Hide stops later drag start and cancel from toggling
                                // the toolbar. The view becomes INVISIBLE only after the fade, so
                                // it keeps taking touches until then.
                                toolbarLocked = state.locked
                                binding.toolbar.animate()
                                    .alpha(0f)
                                    .setDuration(300)
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            super.onAnimationEnd(animation)
                                            binding.toolbar.visibility = View.INVISIBLE
                                        }
                                    })
                            }

                            ToolbarState.Idle -> {

                            }
                        }
                    }
                }
            }

            // These run before loadAlbumData because onAlbumLoaded fills slideshowAdapter, which
            // setupViewPager creates.
            setupInsets()
            setupToolbarListener()
            setupViewPager()
            setupListeners()

            setupSelectionUi()
            loadAlbumData()
        }
    }

    private fun setupSelectionUi() {
        val option = selectorOptions ?: return
        // Only a column count of 1 shows the count title. Any other value, for example 3, hides
        // the title and switches to the single-select icon.
        if (option.columnCount == 1) {
            binding.selectedCountTitle.text = getString(
                R.string.selected_count, SelectionManager.selectedCount().toString()
            )
        } else {
            binding.selectedCountTitle.visibility = View.GONE
            binding.selectButton.setImageResource(R.drawable.ic_select_single)
        }
    }

    private fun updateSelectedCount() {
        binding.selectedCountTitle.text = getString(
            R.string.selected_count, SelectionManager.selectedCount().toString()
        )
    }

    private fun loadAlbumData() {
        // The non-null assertion relies on the guard in onViewCreated.
        albumViewModel.loadAlbum(
            sharedAlbumId!!,
            selectType,
            ::onAlbumLoaded
        )

        // The listener is bound to the view's lifecycle, not the fragment's.
        SelectionManager.addListener(viewLifecycleOwner.lifecycle, object : SelectionListener() {
            override fun onCountChanged(oldCount: Int, newCount: Int) {

            }

            // Both callbacks rewrite the title. This also happens when the title is GONE, where
            // the text simply goes unseen.
            override fun onSelected(item: Any) {
                updateSelectedCount()
            }

            override fun onUnselected(item: Any) {
                updateSelectedCount()
            }
        })
    }

    private fun setupListeners() {
        binding.selectButton.setOnClickListener(this)
    }

    private fun setupViewPager() {
        slideshowAdapter = SlideshowAdapter(this@MediaDetailFragment, currentItem)
        // Keeps two pages attached on each side of the current one, so neighbours are ready when
        // swiping.
        binding.viewPager.setOffscreenPageLimit(2)
        binding.viewPager.setAdapter(slideshowAdapter)
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    private fun setupInsets() {
        val toolbar = binding.toolbar
        // Moves the toolbar below the system bars by setting its top margin to the top inset, then
        // returns the insets unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val toolbarLp = (toolbar.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = insets.top
            }
            toolbar.layoutParams = toolbarLp
            windowInsets
        }
    }

    private fun setupToolbarListener() {
        binding.toolbar.setNavigationOnClickListener { view ->
            closeOnNavigate(view)
        }
    }

    private fun closeOnNavigate(view: View) {
        // Goes through the back dispatcher rather than finish, so the activity's own back handling
        // and return transition still run.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onAlbumLoaded(album: MediaAlbum) {
        currentAlbum = album
        val medias = album.child
        // The adapter must be filled before scrollToItem, or the index has no page.
        slideshowAdapter.setItems(medias)
        scrollToItem(medias)
    }

    private fun scrollToItem(medias: List<MediaItem>) {
        val item = currentItem ?: return
        // Matching uses MediaItem equality.
        val index = medias.indexOf(item)
        if (index >= 0) {
            // The album callback may arrive after the fragment is detached or its view is
            // destroyed, so both conditions are checked. The jump is not animated, so the
            // shared-element target is already in place.
            if (isAdded) {
                _binding?.viewPager?.setCurrentItem(index, false)
            }
        } else {
            // When the starting item is not in the album, the transition is postponed again
            // instead of started.
            activity?.supportPostponeEnterTransition()
        }
    }

    /**
     * These keys must match the ones onCreate reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("shared_media_album", sharedAlbumId)
        outState.putParcelable("shared_media_item", currentItem)
        outState.putParcelable("selector_options", selectorOptions)
        outState.putInt("type_filters", typeFilters)
        outState.putInt("select_type", selectType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view is not retained while the fragment lives
        // on.
        _binding = null
    }

    override fun onClick(v: View?) {
        // The button state flips first, then SelectionManager is updated. With columnCount 0,
        // selecting one item finishes the activity at once, while unselecting never does.
        if (v != null && v.id == R.id.select_button) {
            val item = currentPageItem()
            if (v.isSelected) {
                v.isSelected = false
                SelectionManager.unselect(item)
            } else {
                v.isSelected = true
                SelectionManager.select(item)
                if (selectorOptions?.columnCount == 0) {
                    activity?.finish()
                }
            }
        }
    }

    /** The item on the page shown, which the screen hands back as its result. */
    val currentPageItem: MediaItem get() = currentPageItem()

    /**
     * Reads the adapter at the pager's current index, so it needs the album to be loaded.
     */
    private fun currentPageItem(): MediaItem {
        val index = binding.viewPager.currentItem
        return slideshowAdapter.getItem(index) as MediaItem
    }

    override fun onDragProgress(totalDistanceY: Float) {

    }

    /**
     * Paging is blocked while dragging. The background alpha is 1 minus scale, so scale 0.3 gives
     * alpha 0.7.
     */
    override fun onDragFraction(scale: Float) {
        binding.viewPager.setUserInputEnabled(false)
        if (!dragStarted) {
            dragStarted = true
            if (!toolbarLocked) {
                detailViewModel.hideToolbar(false)
            }
        }
        binding.background.alpha = 1f - scale
    }

    /**
     * Restores paging and the toolbar, unless a locked Hide is in effect.
     */
    override fun onCancel() {
        dragStarted = false
        binding.viewPager.setUserInputEnabled(true)
        if (!toolbarLocked) {
            detailViewModel.showToolbar(false)
        }
    }

    /**
     * A completed dismiss drag closes the screen the same way as the toolbar's navigation button.
     */
    override fun onDismiss() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object {
        /**
         * The bundle must use the same keys onCreate reads.
         */
        fun newInstance(arg: Bundle): MediaDetailFragment {
            return MediaDetailFragment().apply { arguments = arg }
        }
    }
}
