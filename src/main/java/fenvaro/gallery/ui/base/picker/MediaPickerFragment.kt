/*
 * Shows a selectable media grid for picking. reloadMedia asks an activity-scoped view model to
 * load media for the current album and type. The observed result sets the empty-state view, keeps
 * the full mediaList for the detail screen, and hands displayList to the adapter. Each selection
 * change is posted again on the EventBus. The album, type and max count come from newInstance or
 * updateAlbum, and they survive recreation through the saved-state bundle.
 */
package fenvaro.gallery.ui.base.picker

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import app.recycler.MediaListAdapter
import base.PickerMediaAdapter
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.widgets.widgets.ScaleRecyclerView
import app.inject2.BaseMediaFragment
import hd.filter.camera.R
import livedata.LiveDataHub
import media.MediaLoadResult
import app.version.AndroidVersion
import app.gallery2.AlbumListViewModel
import events.SelectionEvent
import org.greenrobot.eventbus.EventBus

class MediaPickerFragment : BaseMediaFragment() {

    /**
     * The view model is scoped to the activity, so sampleMediaPage is shared with any other
     * fragment of the same activity.
     */
    private val viewModel by createViewModelLazy(AlbumListViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })

    private var albumItem: AlbumItem? = null

    /**
     * Stays 9 unless newInstance or restoreSavedState replaces it.
     */
    private var maxSelectCount = 9

    /**
     * Holds the full loaded list, which can differ from what the adapter displays; the detail
     * screen and position lookup use it.
     */
    private var mediaItems : List<MediaItem> = emptyList()

    private var mediaType = 1

    override fun getLayoutId(): Int = R.layout.photos_fragment_picker_list

    override fun isSelectable(): Boolean = false

    override fun initViews() {
        viewModel.sampleMediaPage.observe(viewLifecycleOwner) { applyLoadResult(it) }
    }

    override fun prepareDetailData(clickItem: MediaItem?) {
        // The detail screen always gets the whole list, whatever item was clicked.
        LiveDataHub.detailMediaList().setValue(mediaItems)
    }

    override fun notifyDetailPosition(position: Int) {
        var pos = position
        // An adapter position is not an index into mediaItems, so a MediaItem row is found again
        // by binary search. This needs mediaItems sorted by COMPARATOR_SORT_BY_DATE_ASC.
        val adapter = adapter.getItemAt(pos)
        if (adapter is MediaItem) {
            pos = mediaItems.binarySearch(adapter,MediaItem.COMPARATOR_SORT_BY_DATE_ASC)
        }
        // A miss or an out-of-range index falls back to 0. A non-media row keeps its raw position,
        // so position 12 with 10 items gives 0.
        LiveDataHub.detailPosition().setValue(if (pos < 0 || pos >= mediaItems.size) 0 else pos)
    }

    override fun isSelectMode(): Boolean {
        return true
    }

    override fun getMaxSelectCount(): Int {
        return maxSelectCount
    }

    private val selectionListener = object : SelectionListener {
        override fun onSingleSelection(): Boolean {
            // A limit of exactly 1 switches the adapter to single selection.
            return maxSelectCount == 1
        }

        override fun onSelectionChanged() {}
    }

    /**
     * 创建适配器
     */
    override fun createAdapter(): MediaListAdapter {
        return PickerMediaAdapter(layoutInflater,dataChangeListener,touchListener,selectionListener)
    }

    /** Each pick goes out on the bus; the picker's header counts it (PickerFragmentArgs.onSelectSizeChange). */
    override fun onSelectedChangedEvent(event: SelectionEvent) {
        EventBus.getDefault().post(event)
    }

    override fun getDefaultPosition(): Int {
        return 0
    }

    override fun getDefaultSpanCount(): Int {
        // A fixed grid always uses 5 columns, and the null scale listener below disables
        // pinch-to-resize.
        return if (AndroidVersion.isFixedGrid()) 5 else super.getDefaultSpanCount()
    }

    override fun createScaleListener(): ScaleRecyclerView.ScaleListener? {
        return if (AndroidVersion.isFixedGrid()) null else super.createScaleListener()
    }

    override fun onPageHidden() {}

    override fun onDestroy() {
        super.onDestroy()
        // LiveData replays its last value to new observers, so the shared page is reset to an
        // empty result to keep the next picker from showing this one's media.
        viewModel.sampleMediaPage.setValue(MediaLoadResult())
    }

    override fun reloadMedia() {
        viewModel.loadSampleMedia(albumItem, mediaType,scrollSpanCount,columnCount)
    }

    override fun notifySelectedCount() {
        super.notifySelectedCount()
        val min = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val max = layoutManager?.findLastVisibleItemPosition() ?: 0
        // Rebinds visible rows so selection marks refresh. For min 3 and max 10 that is 8 items
        // starting at position 3. Without a layout manager, the count is 1.
        adapter.notifyItemRangeChanged(min, max - min + 1)
    }

    fun isPreloadEnabled(): Boolean {
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val simpleKey = MediaPickerFragment::class.java.simpleName
        // The keys are prefixed with the class's simple name to keep them apart from the base
        // class's saved entries.
        outState.putInt("${simpleKey}key-max-select-count", maxSelectCount)
        outState.putParcelable("${simpleKey}key-album-item", albumItem)
        outState.putInt("${simpleKey}key-media-type", mediaType)
    }

    override fun restoreSavedState(savedInstanceState: Bundle) {
        super.restoreSavedState(savedInstanceState)
        val simpleKey = MediaPickerFragment::class.java.simpleName
        maxSelectCount = savedInstanceState.getInt("${simpleKey}key-max-select-count")
        albumItem = savedInstanceState.getParcelable("${simpleKey}key-album-item")
        // The fallback of 1 matches the field's default.
        mediaType = savedInstanceState.getInt("${simpleKey}key-media-type", 1)
    }

    fun updateAlbum(albumItem: AlbumItem?,mediaType: Int) {
        this.albumItem = albumItem
        this.mediaType = mediaType
        // Changing the album or type reloads at once, using the base class's current span and
        // column counts.
        reloadMedia()
    }

    fun replaceItems(items: List<MediaItem>) {
        // The selection is replaced wholesale instead of merged.
        selectedItems.clear()
        selectedItems.addAll(items)
    }

    private fun applyLoadResult(result: MediaLoadResult?) {
        // A null result is ignored and the current grid is kept.
        result?.run {
            setNoPhotosVisible(mediaList.isEmpty())
            mediaItems = result.mediaList
            adapter.submitItems(result.displayList)
        }
    }

    companion object {
        fun newInstance(
            bundle: Bundle?,
            maxSelectCount: Int,
            albumItem: AlbumItem?,
            mediaType: Int
        ): MediaPickerFragment {
            // These fields are set on the instance rather than in arguments, so they outlive
            // recreation only through onSaveInstanceState.
            return MediaPickerFragment().apply {
                arguments = bundle
                this.maxSelectCount = maxSelectCount
                this.albumItem = albumItem
                this.mediaType = mediaType
            }
        }
    }
}
