/*
 * Shows a media clean screen: a scanning percentage first, then total image and video sizes and
 * four category cards filled from the activity-scoped MediaViewModel2. onAttach reads cleanItemId
 * from AppSettings, then onViewCreated registers with the event bus, binds views, starts observing
 * and calls loadVideoCount with that id. Progress updates drive the percentage text until a
 * cancelled update stops observation, and each count result swaps the scanning layout for the
 * totals and routes items to cards by mediaId. Clicking a card resets the shared mediaPage and
 * opens the clean media screen. A MemoryUpdatedEvent triggers loadImageCount.
 */
package fenvaro.gallery.ui.base.clean

import app.dialog3.CleanItemListener
import events.MemoryUpdatedEvent
import app.gallery.model.CleanItem
import app.gallery.model.ProgressData
import app.gallery2.MediaViewModel2
import media.MediaLoadResult
import app.settings.AppSettings
import app.util2.EventBusRegistrar
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.appbar.AppBarLayout
import fenvaro.gallery.ui.base.widgets.PhotosCleanView
import hd.filter.camera.R as ResR
import hd.filter.camera.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class CleanFragment2 : Fragment() {
    private val viewModel by activityViewModels<MediaViewModel2>()
    /**
     * Starts at 2 but is replaced in onAttach with the settings timeline type (default 1), which
     * runs before onViewCreated uses it.
     */
    private var cleanItemId = 2
    private lateinit var mScanningLayout: ViewGroup
    private lateinit var mProgressTxt: TextView
    private lateinit var mScreenShotView: PhotosCleanView
    private lateinit var mOverSizedVideoView: PhotosCleanView
    private lateinit var mRecyclerBinView: PhotosCleanView
    private lateinit var mDownloadVideoView: PhotosCleanView
    private lateinit var mTotalLayout: ViewGroup
    private lateinit var mTotalSizeTxt: AppCompatTextView
    private lateinit var mTotalUnitTxt: AppCompatTextView
    private lateinit var mTotalImageSizeTxt: AppCompatTextView
    private lateinit var mTotalVideoSizeTxt: AppCompatTextView
    private lateinit var mAppbarLayout: AppBarLayout
    private lateinit var mTopBar: ViewGroup
    private lateinit var mContent: ViewGroup

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gallery_fragment_clean, container, false)
    }

    private fun bindViews(view: View) {
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackClicked(it) }
        mScanningLayout = view.findViewById(R.id.scanning_layout)
        mProgressTxt = view.findViewById(R.id.progress_text)
        // Shows 0% until the first progress update arrives.
        mProgressTxt.text = getString(ResR.string.gallery_photo_scan_progress_text, 0) + "%"
        mScreenShotView = view.findViewById(R.id.screenshot_layout)
        mScreenShotView.setMListener(listener)
        mOverSizedVideoView = view.findViewById(R.id.oversized_video_layout)
        mOverSizedVideoView.setMListener(listener)
        mRecyclerBinView = view.findViewById(R.id.recycler_bin_layout)
        mRecyclerBinView.setMListener(listener)
        mDownloadVideoView = view.findViewById(R.id.download_video_layout)
        mDownloadVideoView.setMListener(listener)
        mTotalLayout = view.findViewById(R.id.total_layout)
        mTotalSizeTxt = view.findViewById(R.id.total_size_text)
        mTotalUnitTxt = view.findViewById(R.id.total_unit_text)
        mTotalImageSizeTxt = view.findViewById(R.id.image_size_text)
        mTotalVideoSizeTxt = view.findViewById(R.id.video_size_text)
        mAppbarLayout = view.findViewById(R.id.appbar_layout)
        mTopBar = view.findViewById(R.id.top_bar)
        mContent = view.findViewById(R.id.clean_content)
        // The content background starts fully transparent and only becomes opaque through
        // onAppBarOffsetChanged as the bar collapses.
        mContent.background.alpha = 0
        mAppbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        })

    }

    fun onBackClicked(view: View) {
        activity?.finish()
    }

    // Fades the top bar out and the content background in as the app bar collapses
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val totalScrollRange = appBarLayout!!.totalScrollRange
        // With totalScrollRange 200, top bar height 150 and offset -50, i is (200-50)/150 = 1.0,
        // so the bar is opaque and the background alpha is 0. At offset -200, i is 0, so the bar
        // is hidden and the background alpha is 255.
        val i =
            (totalScrollRange - kotlin.math.abs(verticalOffset)) * 1.0f / mTopBar.height
        mTopBar.alpha = i
        mContent.background.alpha = ((1 - i) * 255).toInt()
    }

    private fun updateProgress(data: ProgressData) {
        // Float division gives a whole percentage, for example 30 of 120 processed gives 25.
        val progress = (data.processedCount.toFloat() / data.totalCount * 100).toInt()
        mProgressTxt.text = getString(ResR.string.gallery_photo_scan_progress_text, progress) + "%"
        // A cancelled update forces 100% and removes progress observers for this view, so later
        // progress values are ignored.
        if (data.isCancelled) {
            mProgressTxt.text = getString(ResR.string.gallery_photo_scan_progress_text, 100) + "%"
            viewModel.progressLiveData.removeObservers(viewLifecycleOwner)
        }
    }

    private fun showCleanResults(pair: Pair<CleanItem, List<CleanItem>>) {
        val totalItem = pair.first

        mTotalImageSizeTxt.text = totalItem.imageSize.toString()
        mTotalVideoSizeTxt.text = totalItem.videoSize.toString()
        mTotalSizeTxt.text = totalItem.fileSizeStr
        mTotalUnitTxt.text = totalItem.unit

        // The swap happens only on the first result, and later results just refresh the totals and
        // cards.
        if (mScanningLayout.visibility == View.VISIBLE) {
            mScanningLayout.visibility = View.GONE
            mTotalLayout.visibility = View.VISIBLE
        }

        val items = pair.second
        for (item in items) {
            // Ids 2 to 5 select the screenshot, oversized video, download video and recycler bin
            // cards. Items with any other id are skipped.
            when (item.mediaId) {
                2 -> mScreenShotView.bindCleanItem(item)
                3 -> mOverSizedVideoView.bindCleanItem(item)
                4 -> mDownloadVideoView.bindCleanItem(item)
                5 -> mRecyclerBinView.bindCleanItem(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusRegistrar.register(this)
        bindViews(view)
        observeViewModel()
        // Uses the id read in onAttach.
        viewModel.loadVideoCount(cleanItemId)
    }

    /**
     * Open so subclasses can launch a different screen. It receives the clicked item's mediaId,
     * not this fragment's cleanItemId.
     */
    open fun startCleanMedia(context: Context, cleanItemId: Int) {
        CleanMediaActivity.start(context, cleanItemId)
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when bindViews hands it
     * to the cards.
     */
    private val listener = object : CleanItemListener {
        override fun onCleanItemClick(cleanItem: CleanItem?) {
            // The shared page result is replaced with an empty MediaLoadResult before the next
            // screen opens.
            viewModel.mediaPage.value = MediaLoadResult()
            cleanItem?.let { context?.let { ctx -> startCleanMedia(ctx, it.mediaId) } }
        }
    }

    fun observeViewModel() {
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.progressLiveData.observe(viewLifecycleOwner) { updateProgress(it) }
        viewModel.mediaCounts.observe(viewLifecycleOwner) { showCleanResults(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cleanItemId = AppSettings.getInstance(context).getTimelineType(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusRegistrar.unregister(this)
    }

    /**
     * Runs on the main thread and reloads image counts for the stored cleanItemId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        viewModel.loadImageCount(cleanItemId)
    }

    companion object {
        fun newInstance(): CleanFragment2 {
            return CleanFragment2()
        }
    }
}
