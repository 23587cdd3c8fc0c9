/*
 * Hosts a tabbed media picker: it reads a SelectorOption from its arguments or saved state, builds
 * a pager whose pages each show one media type, and handles clicks that the pages report back
 * through the overridden CameraFragment methods. onCreate must run before onViewCreated, because
 * the tab layout is chosen from selectType and defaultMimePager, which onCreate derives from the
 * options. Clicks pass through size, quality and count checks before reaching the shared
 * MediaSelection or the activity-scoped GalleryViewModel. Two flows from that view model keep the
 * current album and the state of the display-mode button up to date.
 */
package app.selector.picker

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayoutMediator
import fenvaro.gallery.selector.SelectorOption
import fenvaro.gallery.selector.data.MediaAlbum
import fenvaro.gallery.selector.data.MediaItem
import fenvaro.gallery.selector.ui.detail.GallerySelectorDetailActivity
import fenvaro.gallery.selector.ui.detail.GallerySelectorDetailViewModel
import gallery.selector.StyleIds
import gallery.selector.binding.SelectorBinding
import grid.CameraFragment
import app.gallery3.isVideo
import app.gallery3.isWithinLimit
import app.gallery3.mediaSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import selection.MediaSelection
import selector.ui.GalleryViewModel
import selector.ui.ImageScale
import selector.ui.ShowTypesPagerAdapter
import selector.ui.SelectorEvent

class SelectorFragment : Fragment(), CameraFragment {

    /**
     * Copied from the options' rowCount in onCreate: 1 shows only a video tab, 0 or 5 shows all
     * three tabs, and any other value shows only a photo tab.
     */
    private var selectType = TYPE_ALL
    /**
     * Copied from the options' gridSpacing; it picks the opening tab only when all three tabs are
     * shown.
     */
    private var defaultMimePager = PAGER_DEFAULT
    private var selectorOptions: SelectorOption? = null
    /**
     * Set by StateCollector when an AlbumSelected event arrives; openDetail does nothing while
     * this is still null.
     */
    private var selectedAlbum: MediaAlbum? = null
    private var _binding: SelectorBinding? = null
    private lateinit var gallerySelectorPagerAdapter: ShowTypesPagerAdapter
    
    private val viewModel: GalleryViewModel by activityViewModels()
    private val detailViewModel: GallerySelectorDetailViewModel by activityViewModels()

    /**
     * The non-null assertion throws if the binding is read before onCreateView has assigned
     * _binding.
     */
    private val binding get() = _binding!!
    
    /**
     * Index 0 titles the video-only layout and index 1 titles the photo-only layout; the full
     * layout uses all three titles in this order.
     */
    private val tabTitles = arrayOf(
        StyleIds.firstTabTitle,
        StyleIds.secondTabTitle,
        StyleIds.thirdTabTitle
    )
    
    /**
     * The pager adapter is given this list, and openDetail reads it by pager position, so its
     * order must match the tab order; the set helpers clear it and refill it.
     */
    val typeFilters: MutableList<Int> = mutableListOf()

    companion object {
        private const val SELECTOR_OPTIONS = "selector_options"
        private const val SHARED_MEDIA_ALBUM = "shared_media_album"
        private const val SELECT_TYPE = "select_type"
        private const val TYPE_FILTERS = "type_filters"
        private const val SHARED_MEDIA = "shared_media_item"
        private const val DEFAULT_MIME_PAGER = "default_mime_pager"

        private const val TYPE_ALL = 0
        private const val TYPE_VIDEO = 1

        private const val PAGER_DEFAULT = 0
        private const val PAGER_VIDEO = 1
        private const val PAGER_IMAGE = 2

        private const val MEDIA_TYPE_DEFAULT = 0
        private const val MEDIA_TYPE_IMAGES = 1
        private const val MEDIA_TYPE_VIDEO = 2

        private const val QUALITY_NONE = 0

        fun newInstance(option: SelectorOption): SelectorFragment {
            return SelectorFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(SELECTOR_OPTIONS, option)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // select type 5 shows every tab, like TYPE_ALL
        when (selectType) {
            TYPE_VIDEO -> setVideoTypeFilter()
            // The filters are filled here, before the adapter is built, so that the adapter and
            // offscreenPageLimit see the final list.
            TYPE_ALL, 5 -> setDefaultTypeFilters()
            else -> setPhotoTypeFilter()
        }
        gallerySelectorPagerAdapter = ShowTypesPagerAdapter(childFragmentManager, lifecycle, typeFilters)
        binding.pager.adapter = gallerySelectorPagerAdapter
        // The limit equals the page count (3 for the full layout, 1 otherwise), so every tab's
        // page is kept alive while off screen.
        binding.pager.offscreenPageLimit = typeFilters.size
        val newTypeTabTitle = ArrayList<Int>()
        // The matching filter is applied again here while the titles are collected, so there is
        // one title per page; the mediator below indexes this list by page position.
        when (selectType) {
            TYPE_VIDEO -> {
                setVideoTypeFilter()
                newTypeTabTitle.add(tabTitles[0])
            }
            TYPE_ALL, 5 -> {
                setDefaultTypeFilters()
                tabTitles.forEach { tabTitle ->
                    newTypeTabTitle.add(tabTitle)
                }
            }
            else -> {
                setPhotoTypeFilter()
                newTypeTabTitle.add(tabTitles[1])
            }
        }

        TabLayoutMediator(
            binding.tabLayout, binding.pager
        ) { tab, position ->
            tab.setText(newTypeTabTitle[position])
        }.attach()

        // Open the page chosen by the default MIME pager.
        if (selectType == TYPE_ALL || selectType == 5) {
            // The default filters are ordered video, images, default, so PAGER_VIDEO opens tab 0,
            // PAGER_IMAGE opens tab 1 and PAGER_DEFAULT opens tab 2; any other value leaves the
            // pager on tab 0.
            when (defaultMimePager) {
                PAGER_IMAGE -> binding.pager.currentItem = 1
                PAGER_VIDEO -> binding.pager.currentItem = 0
                PAGER_DEFAULT -> binding.pager.currentItem = 2
            }
        }

        binding.selectAllButton.setOnClickListener {
            toggleSelectAll()
        }

        lifecycleScope.launch {
            // Each collection runs while the view lifecycle is at least CREATED and is cancelled
            // when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.albumSelection.collect(StateCollector())
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.displayModeEvents.collect(SelectionCollector())
            }
        }
    }

    /**
     * A video with no usable width or height is measured first; if mediaSize() still leaves either
     * dimension at zero or below, the click is dropped with no message.
     */
    override fun onMediaClick(mediaItem: MediaItem, selected: Boolean) {
        // 对于视频类型，检查尺寸是否正确
        if (mediaItem.isVideo && (mediaItem.width <= 0 || mediaItem.height <= 0)) {
            // 尺寸未知或为0，先获取尺寸
            lifecycleScope.launch(Dispatchers.IO) {
                mediaItem.mediaSize()
                // 尺寸获取完成后，再继续后续逻辑
                if (mediaItem.width > 0 && mediaItem.height > 0) {
                    // 回到主线程处理选择
                    _binding?.root?.post {
                        // Posting to the root view moves the selection back to the main thread,
                        // and the safe call skips it when there is no binding.
                        handleSelection(selected, mediaItem)
                    }
                }
            }
        } else {
            // 尺寸已知且正常，直接处理选择逻辑
            handleSelection(selected, mediaItem)
        }
    }

    /**
     * The checks run in a fixed order: the video quality limit, then direct selection when
     * getSelectType() is 0, then the duplicate and maximum-count checks, and only then the
     * view-model call.
     */
    private fun handleSelection(selected: Boolean, mediaItem: MediaItem) {
        selectorOptions?.let { selectorOptions ->
            if (selectorOptions.showCamera == false) {
                // Only when showCamera is false and quality is not QUALITY_NONE: a video for which
                // isWithinLimit(quality) is false is refused with a toast.
                if (mediaItem.isVideo && selectorOptions.quality != QUALITY_NONE && !mediaItem.isWithinLimit(selectorOptions.quality)) {
                    activity?.let {
                        Toast.makeText(
                            it, StyleIds.mediaLimitMessage, Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@let
                }
            }
            // With select type 0 the item goes straight into MediaSelection, skipping the
            // duplicate and maximum-count checks, and detailViewModel is told to load.
            if (getSelectType() == 0 && selected) {
                MediaSelection.select(mediaItem)
                detailViewModel.emitLoadEvent()
                return@let
            }
            if (selected) {
                if (MediaSelection.isSelected(mediaItem)) {
                    return@let
                }
                // Int.MAX_VALUE means no limit. For example, with maxSize 9 and 9 items already
                // selected, the toast shows 9 and the item is not opened.
                if (selectorOptions.maxSize != Int.MAX_VALUE && MediaSelection.count() >= selectorOptions.maxSize) {
                    activity?.let {
                        Toast.makeText(
                            it,
                            getString(StyleIds.maxSelectionMessage, selectorOptions.maxSize),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return@let
                }
                viewModel.openMediaItem(mediaItem)
                return@let
            }
            // Reached only for a click that does not select, since every selected path above
            // returns.
            if (!selected) {
                viewModel.showMediaItem(mediaItem)
            }
        }
    }
    
    override fun isMediaSelected(mediaItem: MediaItem): Boolean {
        return MediaSelection.isSelected(mediaItem)
    }
    
    /**
     * The index is 1-based and indexOf gives -1 for an absent item, so 0 means not selected; for
     * example, the third selected item returns 3.
     */
    override fun getSelectionIndex(mediaItem: MediaItem): Int {
        return MediaSelection.selectedItems().indexOf(mediaItem) + 1
    }
    
    /**
     * Nothing opens until both the options and an album are known.
     */
    override fun openDetail(mediaItem: MediaItem, sharedView: View) {
        if (selectorOptions == null || selectedAlbum == null) return
        activity?.let { activity ->
            val intent = Intent(activity, GallerySelectorDetailActivity::class.java)
            val args = Bundle().apply {
                selectorOptions?.let {
                    putParcelable(SELECTOR_OPTIONS, it)
                }
                selectedAlbum?.let { album ->
                    putString(SHARED_MEDIA_ALBUM, album.path)
                }
                putInt(SELECT_TYPE, selectType)
                // Passes the filter of the visible tab; for example, tab 1 of the full layout
                // sends MEDIA_TYPE_IMAGES (1).
                putInt(TYPE_FILTERS, typeFilters[binding.pager.currentItem])
                putParcelable(SHARED_MEDIA, mediaItem)
            }
            intent.putExtras(args)
            // The shared view's transitionName pairs it with the matching view in the detail
            // activity for the scene transition.
            val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity, androidx.core.util.Pair.create(sharedView, sharedView.transitionName)
            )
            startActivity(intent, activityOptions.toBundle())
        }
    }
    
    override fun getSelectionState(): ImageScale {
        return viewModel.displayMode
    }

    /**
     * Only the view model's mode is flipped here; the button's selected state changes in
     * SelectionCollector when displayModeEvents emits.
     */
    private fun toggleSelectAll() {
        if (viewModel.displayMode == ImageScale.CenterCrop) {
            viewModel.displayMode = ImageScale.FitCenter
        } else {
            viewModel.displayMode = ImageScale.CenterCrop
        }
    }

    /**
     * Only the options are read back from saved state; selectType and defaultMimePager are always
     * derived from them again, not from the separately saved ints.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // if we got here after rotating the device, grab the state
        if (savedInstanceState != null) {
            // 兼容Android TIRAMISU版本之前和之后的类型转换
            selectorOptions = BundleCompat.getParcelable(savedInstanceState, SELECTOR_OPTIONS, SelectorOption::class.java)
        } else {
            // otherwise read them from the fragment arguments
            arguments?.let {
                selectorOptions = BundleCompat.getParcelable(it, SELECTOR_OPTIONS, SelectorOption::class.java)
            }
        }

        selectorOptions?.let {
            selectType = it.rowCount
            defaultMimePager = it.gridSpacing
        }
    }

    /**
     * The order video, images, default sets the tab order and the page numbers used for
     * defaultMimePager.
     */
    private fun setDefaultTypeFilters(){
        typeFilters.clear()
        typeFilters.add(MEDIA_TYPE_VIDEO)
        typeFilters.add(MEDIA_TYPE_IMAGES)
        typeFilters.add(MEDIA_TYPE_DEFAULT)
    }

    private fun setPhotoTypeFilter(){
        typeFilters.clear()
        typeFilters.add(MEDIA_TYPE_IMAGES)
    }

    /**
     * Taken from columnCount, falling back to MEDIA_TYPE_IMAGES (1) when there are no options; a
     * value of 0 switches handleSelection to direct selection.
     */
    override fun getSelectType(): Int {
        return selectorOptions?.columnCount?: MEDIA_TYPE_IMAGES
    }

    private fun setVideoTypeFilter(){
        typeFilters.clear()
        typeFilters.add(MEDIA_TYPE_VIDEO)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putInt(SELECT_TYPE, selectType)
            putInt(DEFAULT_MIME_PAGER, defaultMimePager)
            // selectorOptions may be null here; onCreate then finds no options and keeps the
            // defaults, TYPE_ALL and PAGER_DEFAULT.
            putParcelable(SELECTOR_OPTIONS, selectorOptions)
        }
    }
    
    /**
     * Only AlbumSelected events are used; every other event is ignored.
     */
    private inner class StateCollector : FlowCollector<SelectorEvent> {
        override suspend fun emit(value: SelectorEvent) {
            when (value) {
                is SelectorEvent.AlbumSelected -> {
                    selectedAlbum = value.album
                }
                else -> {
                    // Don't process other events in fragment
                }
            }
        }
    }
    
    /**
     * CenterCrop shows the button as unselected and FitCenter shows it as selected.
     */
    private inner class SelectionCollector : FlowCollector<ImageScale> {
        override suspend fun emit(value: ImageScale) {
            when (value) {
                ImageScale.CenterCrop -> {
                    binding.selectAllButton.isSelected = false
                }
                ImageScale.FitCenter -> {
                    binding.selectAllButton.isSelected = true
                }
            }
        }
    }
}
