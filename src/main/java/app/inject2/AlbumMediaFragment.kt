/*
 * Shows the media of one album in a list, with a title, a photo and video count subtitle, a
 * select-mode bar, an optional gift switch and banner ads. The album comes in through the fragment
 * arguments, and reloadMedia asks the shared view model to load its media. Results then arrive
 * through resultObserver, which fills mediaItems, the adapter and the subtitle. Opening an item
 * publishes mediaItems and the matching position to LiveDataHub, choosing the select or display
 * channel by mode. The loaded result is cleared on stop unless instance state was saved in
 * between.
 */
package app.inject2

import ads.AdController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import app.dialog3.SelectCallback
import app.util2.ThemeHelper
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.ui.base.widgets.SelectTopView
import dagger.hilt.android.AndroidEntryPoint
import flags.FeatureFlags
import format.AlbumNameFormatter
import hd.filter.camera.R
import gallery.util.OrientationKt.isLandscape
import gift.GiftUtils
import javax.inject.Inject
import livedata.LiveDataHub
import media.MediaLoadResult
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

@AndroidEntryPoint
open class AlbumMediaFragment : HiltBaseFragment() {

    override fun getLayoutId(): Int = R.layout.y2_fragment_album_media


    /**
     * Stays null when no arguments were passed; reloadMedia then loads nothing and the title is
     * left unset.
     */
    private var album: AlbumItem? = null
    /**
     * Ordered list behind the detail view; notifyDetailPosition binary-searches it and
     * isAllSelected compares against its size.
     */
    var mediaItems: List<MediaItem> = emptyList()
    lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    lateinit var mToolbar: Toolbar
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var mGiftSwitchView: GiftSwitchView
    // Set once the state is saved, so the loaded result survives the stop
    private var stateSaved = false
    private lateinit var bannerAdLayout: FrameLayout
    private lateinit var collapsibleAdLayout: FrameLayout

    @Inject
    lateinit var mIAdController: AdController

    companion object {
        /**
         * Shared by every instance, so it counts openings across fragments. With adInterval 4,
         * openings one to three show the plain banner and the fourth shows the collapsible one.
         * The counter then resets and the interval becomes 5.
         */
        var adCounter = 0
        var adInterval = 4

        fun newInstance(bundle: Bundle?) = AlbumMediaFragment().apply {
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The album must be read from the arguments here for reloadMedia and onViewCreated to use
        // it.
        album = arguments?.getParcelable("key-album-item")
        super.onCreate(savedInstanceState)
    }

    override fun createAdapter() = MediaListAdapter(layoutInflater, dataChangeListener, touchListener)

    override fun initViews() {
        // observeForever ignores the view lifecycle, so the observer stays attached until
        // onPageHidden removes it.
        mediaViewModel.albumMediaData.observeForever(resultObserver)
    }

    private val resultObserver = Observer<MediaLoadResult?> { result ->
        result?.run {
            // mediaItems is assigned before updateSelectCount because isAllSelected compares
            // selectedItems against its size.
            mediaItems = mediaObjects
            updateSelectCount(mediaObjects)
            setNoPhotosVisible(items.isEmpty())
            adapter.submitItems(items)
            updateSubtitle(countPhotos, countVideos)
        }
    }

    override fun prepareDetailData(clickItem: MediaItem) {
        // Hands the whole list to the detail screen, with select mode and normal browsing using
        // separate LiveDataHub channels.
        if (isSelectMode) {
            LiveDataHub.selectData().setValue(mediaItems)
        } else {
            LiveDataHub.displayData().setValue(mediaItems)
        }
        setInDetail(true)
    }

    override fun notifyDetailPosition(position: Int) {
        val item = adapter.getItemAt(position)
        // Finding the item in mediaItems with binarySearch only holds if the list is sorted by
        // MediaItem.naturalOrder. Adapter entries that are not MediaItem fall back to the raw
        // adapter position.
        var findPosition =
            if (item is MediaItem) mediaItems.binarySearch(
                item,
                MediaItem.naturalOrder
            ) else position
        // A miss gives a negative value, such as -3 for insertion point 2, and any index outside
        // mediaItems is set to 0.
        if (findPosition !in mediaItems.indices) findPosition = 0
        if (isSelectMode) LiveDataHub.selectPosition().setValue(findPosition)
        else LiveDataHub.displayPosition().setValue(findPosition)
    }

    override fun getDefaultPosition() = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val isNightMode =
            ThemeHelper.getInstance(inflater.context).isDarkMode()

        val styleResId =
            if (isNightMode)
                R.style.Y2MyTheme_AlbumDarkDialog
            else
                R.style.Y2MyTheme_AlbumDialog

        // The layout is inflated through a themed clone, so the dark or light album dialog style
        // applies to every view that super inflates.
        val wrappedInflater = inflater.cloneInContext(ContextThemeWrapper(requireContext(), styleResId))
        return super.onCreateView(wrappedInflater, container, savedInstanceState)
    }

    override fun onPageHidden() {
        mediaViewModel.albumMediaData.removeObserver(resultObserver)
    }

    override fun setSelectMode(selectMode: Boolean) {
        super.setSelectMode(selectMode)
        mSelectTopView.visibility = if (selectMode) View.VISIBLE else View.GONE
        // The gift switch is disabled while items are being selected and enabled again when select
        // mode ends.
        mGiftSwitchView.isEnabled = !selectMode
    }

    override fun notifySelectedCount() {
        super.notifySelectedCount()
        mSelectTopView.setSelectCount(selectedCount)
        mSelectTopView.setSelectAllSelected(isAllSelected)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaved = true
    }

    /**
     * Views are bound before super.onViewCreated, since setSelectMode, notifySelectedCount and
     * updateSelectCount use these lateinit fields and throw if called before they are set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mTitle = view.findViewById(R.id.y2_album_title)
        mSubTitle = view.findViewById(R.id.y2_album_subtitle)
        album?.let {
            mTitle.text = AlbumNameFormatter.formatName(it, view.context)
        }
        mToolbar = view.findViewById(R.id.y2_top_appbar)
        mToolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        mSelectTopView = view.findViewById(R.id.y2_select_top_view)
        mSelectTopView.setIcons()
        mSelectTopView.selectCallback = selectCallback
        mGiftSwitchView = view.findViewById(R.id.y2_mediaGift)
        // The gift view is shown only when the feature flag is on and neither the global nor the
        // per-context hide check is set.
        if (FeatureFlags.isGiftEnabled &&
            !GiftUtils.isGiftHidden() &&
            !GiftUtils.isGiftHiddenFor(view.context)) {
            mGiftSwitchView.visibility = View.VISIBLE
            GiftUtils.setupGiftView(activity, mGiftSwitchView)
            mGiftSwitchView.bind(triggerTag)
        } else {
            mGiftSwitchView.visibility = View.GONE
        }
        // Restores the selection bar when the view is rebuilt while select mode is still on.
        if (isSelectMode) {
            mSelectTopView.visibility = View.VISIBLE
            mSelectTopView.setSelectCount(selectedCount)
            mSelectTopView.setSelectAllSelected(isAllSelected)
        }
        bannerAdLayout = view.findViewById(R.id.y2_banner_ad_layout)
        collapsibleAdLayout = view.findViewById(R.id.y2_collapsible_banner_ad_layout)
        // Ads load only when initialPosition is 0, the device is in portrait and the controller
        // reports ads as enabled.
        if (initialPosition == 0) {
            if (!isLandscape(view.context)) {
                if (mIAdController.isAdEnabled(view.context)) {
                    // Every adInterval-th opening shows the collapsible banner; the interval then grows by one
                    if (++adCounter % adInterval == 0) {
                        adCounter = 0
                        ++adInterval
                        activity?.let { activity ->
                            mIAdController.showAd(activity, collapsibleAdLayout)
                        }
                    } else {
                        activity?.let { activity ->
                            mIAdController.showAd(activity, bannerAdLayout)
                        }
                    }
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        stateSaved = false
        // Both ad layouts are refreshed on each start under the same position and orientation
        // conditions used when they were loaded.
        activity?.takeIf { initialPosition == 0 && !isLandscape(it) }
            ?.run {
                mIAdController.updateAd(this@AlbumMediaFragment, collapsibleAdLayout)
                mIAdController.updateAd(this@AlbumMediaFragment, bannerAdLayout)
            }
    }

    override fun onStop() {
        super.onStop()
        // Clearing the LiveData makes a later observer start empty instead of replaying an old
        // album. It is skipped after onSaveInstanceState so the result is still there when the
        // fragment is restored.
        if (!stateSaved) mediaViewModel.albumMediaData.setValue(null)
    }

    fun updateSubtitle(countPhotos: Int, countVideos: Int) {
        // Counts of 5 and 0 give the photos-only string and 0 and 3 give the videos-only string.
        // Any other pair, including 0 and 0, uses the combined string.
        val str = if (countPhotos != 0 && countVideos == 0) {
            getString(R.string.y2_photos_count, countPhotos)
        } else if (countPhotos == 0 && countVideos != 0) {
            getString(R.string.y2_videos_count, countVideos)
        } else {
            getString(R.string.y2_photo_and_vid_count, countPhotos, countVideos)
        }
        mSubTitle.text = str
    }

    override fun reloadMedia() {
        album?.let { album ->
            val needWithCollection = getDefaultPosition() == 1
            // A bucketId of 3 goes to getFavoriteData, and every other album goes to
            // loadAlbumMedia. Both get the same span count, column count and flag.
            if (album.bucketId == 3)
                mediaViewModel.getFavoriteData(
                    from = scrollSpanCount,
                    to = columnCount,
                    paged = needWithCollection
                )
            else mediaViewModel.loadAlbumMedia(album, scrollSpanCount, columnCount, needWithCollection)
        }
    }

    /**
     * Compares only counts, so an empty album with nothing selected counts as all selected.
     */
    override fun isAllSelected(): Boolean = selectedItems.size == mediaItems.size

    override fun getShouldPostSelectionEvent(): Boolean = false

    /**
     * Connects the selection bar buttons to the base selection operations: cancel leaves select
     * mode, and the select-all and deselect-all buttons each toggle the selection.
     */
    private val selectCallback = object : SelectCallback {
        override fun onCancel() {
            exitSelectMode()
        }

        override fun onDeselectAll() {
            reverseSelection()
        }

        override fun onSelectAll() {
            selectAllOrReverse()
        }

    }

    /**
     * Refreshes only the select-all indicator and only in select mode; the selected count is
     * updated through notifySelectedCount.
     */
    open fun updateSelectCount(list: List<MediaItem>) {
        if (isSelectMode){
            mSelectTopView.setSelectAllSelected(isAllSelected)
        }
    }

}
