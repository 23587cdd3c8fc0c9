/*
 * Shows a swipeable pager of media items for a detail screen and coordinates the shared-element
 * enter transition, drag-to-dismiss, full-screen toggling, audio focus and banner ads around it.
 * Item lists and the selected index arrive through LiveDataHub observers, are copied into
 * mediaItems and pushed to the DetailPagerAdapter, and each page change goes through selectItem to
 * the subclass's onItemSelected. Page fragments report back through pagerCallback and
 * dismissListener, which turn playback and drag events into overridable hooks. Call order matters:
 * onCreate postpones the activity's enter transition until the initial item reports it has loaded,
 * and onViewCreated builds the adapter before initViews and observeViewModel run. The companion
 * counters are shared by every instance, so which banner is used depends on how many detail
 * screens were opened before.
 */
package fenvaro.gallery.ui.base.detail

import androidx.core.app.SharedElementCallback
import ads.AdController
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import base.DetailPageCallback
import base.SimpleTransitionListener
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.ui.base.widgets.detail.DismissFrameLayout
import device.deviceType
import common.DisplayUtils
import hd.filter.camera.R
import insets.InsetsHandler
import java.util.Collections
import kotlin.math.abs
import livedata.LiveDataHub
import app.gallery.util.MediaIntentsKt.setAdHidden
import app.gallery.util.MediaIntentsKt.setSystemUiFlags
import gallery.util.ViewAnimKt.animateAlpha
import gallery.util.OrientationKt.isLandscape

/**
 * Base fragment for the media detail screen, showing the items in a ViewPager2.
 */
abstract class BaseDetailFragment : BaseFragment(), GeneratedComponentManagerHolder {

    // Its subclasses are Hilt fragments: it holds the fragment's component, which they inject from.
    @Volatile
    private var fragmentComponentManager: FragmentComponentManager? = null
    /**
     * Guards the second check in componentManager, so two threads racing on first access still
     * create only one FragmentComponentManager.
     */
    private val componentManagerLock = Any()

    final override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Double-checked locking: the volatile field is read without the lock, and only when it is
     * null is it read again under the lock before a manager is created.
     */
    final override fun componentManager(): FragmentComponentManager =
        fragmentComponentManager ?: synchronized(componentManagerLock) {
            fragmentComponentManager ?: FragmentComponentManager(this).also { fragmentComponentManager = it }
        }

    // ============ ViewPager ============
    lateinit var viewPager: ViewPager2
    lateinit var pagerAdapter: DetailPagerAdapter
    /**
     * Read from the "args-items" argument; onMediaLoaded compares against it to decide which
     * page's load starts the postponed transition.
     */
    var initialItem: MediaItem? = null
        private set
    /**
     * May point outside mediaItems, for example when it is restored before any list arrives, so
     * every reader checks bounds first.
     */
    var currentIndex = 0
    private var cameraMode = false
    /**
     * A val that applyItems clears and refills in place, so the same list instance handed to the
     * adapter in onViewCreated is the one being updated.
     */
    val mediaItems = mutableListOf<MediaItem>()
    var fullScreen = false

    // ============ Ads ============
    lateinit var bannerAdLayout: FrameLayout
    lateinit var collapsibleBannerAdLayout: FrameLayout

    // ============ View and views ============
    private lateinit var mainView: View
    /**
     * True when recreated from saved state; onMediaLoaded then skips the postponed transition and
     * shows the chrome directly.
     */
    private var isRestored = false
    var currentItem: MediaItem? = null
    var dragging = false

    /**
     * Access AudioManager from subclasses
     */
    protected var audioManager: AudioManager? = null

    /**
     * Main-looper handler for the startTransitionWhenReady retries; its pending callbacks are
     * dropped in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    val pagerCallback = object : DetailPageCallback {

        override fun onPlaybackStarted() {
            this@BaseDetailFragment.onPlaybackStarted()
            audioManager?.requestAudioFocus(
                null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
            )
        }

        override fun onToggleSystemUi() {
            // While media plays, a tap is passed to the subclass as a playback toggle and does not
            // flip system UI or full screen.
            if (isPlaying()) {
                this@BaseDetailFragment.onPlaybackToggled()
            } else {
                fullScreen = !fullScreen
                setSystemUiFlags(this@BaseDetailFragment, fullScreen)
                applyFullScreen(fullScreen)
            }
        }

        override fun onPlaybackStopped() {
            // Leaves full screen when playback stops: with isPlaying false, onToggleSystemUi takes
            // its else branch and flips fullScreen back to false.
            if (fullScreen && !isPlaying()) {
                onToggleSystemUi()
            }
            this@BaseDetailFragment.onPlaybackStopped()
            audioManager?.abandonAudioFocus(null)
        }

        override fun onPlaybackEnded() {
            this@BaseDetailFragment.onPlaybackEnded()
            audioManager?.abandonAudioFocus(null)
        }

        override fun onProgressChanged(currentTime: Long, total: Long) {
            this@BaseDetailFragment.onProgressChanged(currentTime, total)
        }

        override fun onImageSizeChanged(imageWidth: Int, imageHeight: Int) {
            this@BaseDetailFragment.onImageSizeChanged(imageWidth, imageHeight)
        }

        override fun isFullscreen(): Boolean {
            return fullScreen
        }

        override fun onPlaybackPrepared() {
            this@BaseDetailFragment.onPlaybackPrepared()
        }

        override fun onMediaLoaded(mediaItem: MediaItem) {
            val initial = initialItem
            // Only the initial item's page counts; neighbouring pages that load because of the
            // offscreen limit return here. Opening on item 5 loads 4 and 6 too, and only 5
            // continues.
            if (initial == null || initial.mediaId != mediaItem.mediaId) {
                return
            }
            // On a first shared-element entry the postponed transition is started and the chrome
            // is faded in by the listener added in onCreate; otherwise the chrome is faded in and
            // the image refreshed right away.
            if (isSharedTransition() && !isRestored) {
                activity?.startPostponedEnterTransition()
            } else {
                fadeInChrome()
                getCurrentDetailFragment()?.refreshImage()
            }
        }

        override fun onResume() {
            this@BaseDetailFragment.onPlaybackResumed()
        }

        override fun onPaused() {
            this@BaseDetailFragment.onPlaybackPaused()
        }

        override fun isPlaying(): Boolean {
            return this@BaseDetailFragment.isPlaying()
        }

        override fun getDeviceType(): Int {
            return deviceType
        }

        override fun toggleFullScreen() {
            // Same flip as the else branch of onToggleSystemUi, but applied whether or not media
            // is playing.
            fullScreen = !fullScreen
            setSystemUiFlags(this@BaseDetailFragment, fullScreen)
            applyFullScreen(fullScreen)
        }

    }

    /**
     * Answers DismissFrameLayout's questions with the fragment's overridable hooks: isMoveAllowed
     * uses isDismissOnBackEnabled, and shouldDismissOnRelease uses isDragLocked.
     */
    private val dismissListener = object : DismissFrameLayout.DismissListener {

        override fun isDragAllowed(): Boolean {
            return canDismissOnDrag()
        }

        override fun isMoveAllowed(): Boolean {
            return isDismissOnBackEnabled()
        }

        override fun shouldDismissOnRelease(): Boolean {
            return isDragLocked()
        }

        override fun getMinOffset(): Float {
            return getDismissDistance()
        }

        override fun onRestored() {
            resetDragState()
        }

        override fun onDragProgress(yProgress: Float) {
            // disable view pager scroll
            dragging = true
            viewPager.isUserInputEnabled = false
            // update background color
            val alpha =  255 - (abs(yProgress) * 255).toInt()
            val normalColor = if (fullScreen) Color.BLACK else DisplayUtils.resolveColor(viewPager.context, R.color.detail_main_background)
            mainView.setBackgroundColor(
                Color.argb(
                    alpha,
                    Color.red(normalColor),
                    Color.green(normalColor),
                    Color.blue(normalColor)
                )
            )
            // Transparent pager lets the fading main background show around the dragged page.
            viewPager.setBackgroundColor(Color.TRANSPARENT)
            // hide banner ad
            bannerAdLayout.setVisibility(View.GONE)

            // The background fade runs on every drag event, but the subclass hook only runs when
            // drag-dismiss is allowed.
            if (canDismissOnDrag()) {
                this@BaseDetailFragment.onDragProgress()
            }
        }

        override fun onDragScaleChanged(progress: Float) {
            onDragDistance(progress)
        }

        override fun onCancel() {
            dragging = false
            // reset ui
            viewPager.isUserInputEnabled = true
            // Restores both backgrounds: black in full screen, otherwise the main and pager
            // background colours from resources.
            mainView.setBackgroundColor(
                if (fullScreen) Color.BLACK else DisplayUtils.resolveColor(viewPager.context, R.color.detail_main_background)
            )
            viewPager.setBackgroundColor(
                if (fullScreen) Color.BLACK else DisplayUtils.resolveColor(viewPager.context, R.color.detail_background)
            )

            /*
             * If the device is landscape, the banner ad is hidden
             * If full screen mode, the banner ad is hidden
             */
            bannerAdLayout.setVisibility(if (isLandscape(bannerAdLayout.context) || fullScreen) View.GONE else View.VISIBLE)
            // The collapsible banner's visibility is recomputed here even though a drag only hides
            // the normal banner.
            collapsibleBannerAdLayout.setVisibility(if (isLandscape(collapsibleBannerAdLayout.context) || fullScreen) View.GONE else View.VISIBLE)
            if (canDismissOnDrag()) {
                onDragCancelled()
            }

        }

        override fun onDismiss() {
            dragging = false
            val activity = activity
            // Finishing after the transition lets the shared element animate back on exit.
            activity?.finishAfterTransition()
        }

    }

    /**
     * Subclasses set up their views here
     */
    protected abstract fun initViews(view: View)

    /**
     * Get the current MediaItem
     */
    fun getCurrentMediaItem(): MediaItem? {
        // Returns null for an empty list or an index beyond the list, such as a restored index
        // larger than a newly shrunk list.
        return if (currentIndex in mediaItems.indices) {
            mediaItems[currentIndex]
        } else null
    }

    /**
     * Get the current DetailItemFragment
     */
    protected fun getCurrentDetailFragment(): DetailItemFragment? {
        // Returns null before the fragment is attached or after it is detached, so
        // childFragmentManager is never queried then.
        if (!isAdded || isDetached) {
            return null
        }
        // Relies on the tag scheme of ViewPager2's FragmentStateAdapter, "f" followed by the item
        // id, to find the page fragment.
        val tag = "f${pagerAdapter.getItemId(currentIndex)}"
        val frag = childFragmentManager.findFragmentByTag(tag)
        // A page that has not been added or is not yet visible yields null, which
        // startTransitionWhenReady retries on.
        return if (frag is DetailItemFragment
            && !frag.isDetached
            && frag.isVisible
        ) {
            frag
        } else {
            null
        }
    }

    /**
     * Receives the total vertical drag distance
     */
    protected open fun onDragDistance(totalDistanceY: Float) {
    }

    /**
     * Distance handed to the dismiss layout, 0 by default
     */
    protected open fun getDismissDistance(): Float {
        return 0f
    }

    /**
     * Whether drag-to-dismiss is allowed. Subclasses must implement.
     */
    abstract fun canDismissOnDrag(): Boolean

    /**
     * Whether it is a shared-element transition. true by default
     */
    protected open fun isSharedTransition(): Boolean {
        return true
    }

    /**
     * Handed to the dismiss layout, false by default
     */
    protected open fun isDismissOnBackEnabled(): Boolean {
        return false
    }

    /**
     * Inset settings are applied in the constructor, so they are in place before any lifecycle
     * callback runs.
     */
    init {
        setTopInset(InsetsHandler())
        setBottomInset(InsetsHandler())
        setImePadding(true)
        setSuppressStatusBarInset(true)
    }

    /**
     * Toolbar view that is faded in after the shared-element transition.
     */
    protected abstract fun getToolbarView(): ViewGroup

    /**
     * Layout inflated for this fragment; subclasses may override
     */
    protected open fun getLayoutResId(): Int {
        return R.layout.gallery_base_detail_layout
    }

    /**
     * Whether the dragging has been locked, false by default
     */
    protected open fun isDragLocked(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Saved state, read further down, overrides cameraMode again on recreation.
            initialItem = args.getParcelable("args-items")
            cameraMode = args.getBoolean("key-detail-camera", false)
        }

        val activity = activity
        if (activity != null) {
            // Every creation postpones the enter transition; onMediaLoaded must start it, or the
            // activity's entry animation keeps waiting.
            activity.postponeEnterTransition()
            val enter = activity.window.sharedElementEnterTransition
            // When the shared-element enter ends, the current page's image is refreshed and the
            // toolbar and overlay are faded in.
            enter?.addListener(object : SimpleTransitionListener() {
                override fun onTransitionEnd(transition: Transition) {
                    getCurrentDetailFragment()?.refreshImage()
                    fadeInChrome()
                }
            })
        }

        isRestored = savedInstanceState != null

        if (savedInstanceState != null) {
            // Index and item keys carry the subclass's simple name, so different subclasses do not
            // read each other's values; the camera flag key has no prefix.
            val prefix = this::class.java.simpleName
            currentIndex = savedInstanceState.getInt("${prefix}key-detail-index")
            currentItem = savedInstanceState.getParcelable(
                "${prefix}key-detail-item"
            )
            cameraMode = savedInstanceState.getBoolean("key-detail-camera", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in a field because the drag callbacks recolour it.
        mainView = inflater.inflate(getLayoutResId(), container, false)

        viewPager = mainView.findViewById(R.id.viewPager)

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val banner = view.findViewById<FrameLayout>(R.id.banner_ad_layout)
        val collapsible = view.findViewById<FrameLayout>(R.id.collapsible_banner_ad_layout)
        bannerAdLayout = banner
        collapsibleBannerAdLayout = collapsible

        // Every adInterval-th opening uses the collapsible banner, then the interval grows by one
        activity?.let {
            // adInterval starts at 4: openings 1 to 3 use the normal banner, the 4th resets the
            // count, uses the collapsible banner and raises the interval to 5.
            detailViewCount += 1
            if (detailViewCount % adInterval == 0) {
                detailViewCount = 0
                adInterval += 1
                adController.showBanner(it, collapsibleBannerAdLayout)
            }else{
                adController.showBanner(it, bannerAdLayout)
            }
        }

        // Both layouts are made visible in portrait and hidden in landscape, whichever of them
        // received an ad.
        bannerAdLayout.visibility = if (!isLandscape(view.context)) View.VISIBLE else View.GONE
        collapsibleBannerAdLayout.visibility = if (!isLandscape(view.context)) View.VISIBLE else View.GONE

        // Pages are tied to the view lifecycle and share pagerCallback and dismissListener with
        // this fragment.
        pagerAdapter = DetailPagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            mediaItems,
            pagerCallback,
            dismissListener
        )
        viewPager.adapter = pagerAdapter
        // Keeps one neighbour page on each side alive, which is why onMediaLoaded has to filter by
        // the initial item.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectItem(position)
            }
        })

        // Runs after the adapter is set, so subclasses can use viewPager and pagerAdapter;
        // observeViewModel follows because applyItems needs pagerAdapter.
        initViews(view)

        observeViewModel()

        // On a fresh shared-element entry the chrome starts invisible and is faded in later by
        // fadeInChrome.
        if (isSharedTransition()
            && savedInstanceState == null
        ) {
            getToolbarView().alpha = 0f
            getOverlayView()?.alpha = 0f
            activity?.window?.statusBarColor = Color.TRANSPARENT
            setupSharedElementCallback()
        } else {
            getToolbarView().alpha = 1f
            getOverlayView()?.alpha = 1f
        }
    }

    open fun onDragProgress() {
    }

    private fun fadeInChrome() {
        // Animates from 0 only for shared transitions, matching the zero alpha set in
        // onViewCreated; otherwise it simply sets full opacity.
        if (isSharedTransition()) {
            animateAlpha(getToolbarView(), 0f, 1f)
            getOverlayView()?.let { animateAlpha(it, 0f, 1f) }
        } else {
            getToolbarView().alpha = 1f
            getOverlayView()?.alpha = 1f
        }
    }

    private fun setupSharedElementCallback() {
        activity?.setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                // With no valid current item the mapping is cleared, so no view takes part in the
                // shared-element animation.
                if (mediaItems.isEmpty() || currentIndex >= mediaItems.size) {
                    names.clear()
                    sharedElements.clear()
                    return
                }
                val itemId = mediaItems[currentIndex].mediaId
                // Finds the page whose view is tagged with the item's mediaId and maps its image
                // view under its own transition name.
                val holder = viewPager.findViewWithTag<View>(itemId)
                val imageView = holder?.findViewById<ImageView>(R.id.detail_image_view)
                // If the image view or its transition name is missing, the names and views passed
                // in are left unchanged.
                if (imageView != null && imageView.transitionName != null) {
                    sharedElements.clear()
                    names.clear()
                    imageView.transitionName?.let { names.add(it) }
                    sharedElements[imageView.transitionName] = imageView
                }
            }
        })
    }

    /**
     * @see Fragment.onActivityResult
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning activity result hides the ads through setAdHidden.
        setAdHidden(this, true)
    }

    protected open fun applyFullScreen(fullScreen: Boolean) {
        val bgColor = if (fullScreen) Color.BLACK else DisplayUtils.resolveColor(viewPager.context, R.color.detail_background)
        view?.setBackgroundColor(bgColor)
        viewPager.setBackgroundColor(bgColor)
        bannerAdLayout.visibility = if (fullScreen) View.GONE else View.VISIBLE
        collapsibleBannerAdLayout.visibility = if (fullScreen) View.GONE else View.VISIBLE
        getOverlayView()?.visibility = if (fullScreen) View.GONE else View.VISIBLE
        getToolbarView().visibility = if (fullScreen) View.GONE else View.VISIBLE

        /*
         * If the device is landscape, the banner ad is hidden
         */
        if (isLandscape(bannerAdLayout.context)) {
            bannerAdLayout.visibility = View.GONE
            collapsibleBannerAdLayout.visibility = View.GONE
        }
    }

    /**
     * Subclass provides if it needs overlay
     */
    protected open fun getOverlayView(): ViewGroup? {
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The audio manager and device type are set at attach, before any page callback can ask
        // for them.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE)
        this.audioManager = audioManager as AudioManager
        deviceType = context.deviceType()
    }

    protected fun isCameraMode(): Boolean {
        return cameraMode
    }

    protected open fun onImageSizeChanged(imageWidth: Int, imageHeight: Int) {
    }

    protected open fun onPlaybackPaused() {
    }

    protected open fun onProgressChanged(currentTime: Long, total: Long) {
    }

    protected open fun onDragCancelled() {
    }

    protected open fun onPlaybackEnded() {
    }

    protected open fun onPlaybackPrepared() {}

    protected open fun onPlaybackResumed() {
    }

    protected open fun onPlaybackStopped() {
    }

    protected open fun onPlaybackToggled() {

    }

    protected open fun onPlaybackStarted() {
    }

    open fun resetDragState() {}

    protected open fun isPlaying(): Boolean {
        return false
    }

    /**
     * Polls every 100 ms until the current page fragment exists and is visible, then binds its
     * content; onDestroyView cancels any pending poll.
     */
    protected fun startTransitionWhenReady() {
        val current = getCurrentDetailFragment()
        if (current == null) {
            handler.postDelayed({ startTransitionWhenReady() }, 100)
        } else {
            current.bindContent()
        }
    }

    /**
     * Holds 1 until onAttach reads the real value from the context.
     */
    private var deviceType = 1

    /**
     * Must be assigned before onViewCreated, which shows the banner through it.
     */
    lateinit var adController: AdController

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops queued startTransitionWhenReady retries so none run after the view is gone.
        handler.removeCallbacksAndMessages(null)
        activity?.let {
            adController.destroyBanner(it,collapsibleBannerAdLayout)
            adController.destroyBanner(it,bannerAdLayout)
        }
    }

    protected abstract fun onItemSelected(item: MediaItem?)

    protected open fun observeViewModel() {
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed.
        LiveDataHub.mediaList().observe(viewLifecycleOwner) { items: List<MediaItem>? ->
            applyItems(items)
        }
        LiveDataHub.selectedIndex().observe(viewLifecycleOwner) { index: Int -> applyIndex(index) }
    }

    private fun applyItems(list: List<MediaItem>?) {
        // A null or empty list closes the whole activity.
        if (list.isNullOrEmpty()) {
            activity?.finish()
            return
        }
        // Taken before the list is replaced, to compare with whatever item ends up at the same
        // index.
        val oldItem = getCurrentMediaItem()
        mediaItems.clear()
        mediaItems.addAll(list)
        pagerAdapter.refreshIds()
        val indexRemember = currentIndex
        // binarySearch is only correct if the list is sorted by MediaItem.getNaturalComparator(). A
        // negative result means the item is gone and currentIndex is kept.
        currentItem?.let { item ->
            val newPos = Collections.binarySearch(list, item, MediaItem.getNaturalComparator())
            // If the current item moved, say from index 3 to 4 after an insertion before it, the
            // pager jumps there without animation.
            if (newPos >= 0 && newPos != currentIndex) {
                currentIndex = newPos
                viewPager.setCurrentItem(currentIndex, false)
            }
        }
        val diff: Int = abs(indexRemember - currentIndex)
        // When the index changed, the adapter is refreshed and the method returns without calling
        // selectItem.
        if (diff != 0) {
            pagerAdapter.notifyDataSetChanged()
            return
        }
        pagerAdapter.notifyDataSetChanged()
        val currentSize = getCurrentMediaItem()
        // With the same media at the same index, only the pager position is resynced; a different
        // item now at this index, for example after the current one was deleted, reruns
        // selectItem.
        if (oldItem == null || oldItem.isSameMedia(currentSize)) {
            if (viewPager.currentItem != currentIndex) {
                viewPager.setCurrentItem(currentIndex, false)
            }
        } else {
            selectItem(currentIndex)
        }
    }

    private fun applyIndex(index: Int) {
        // The index is stored even while the list is empty, so a later applyItems starts from it.
        currentIndex = index
        if (mediaItems.isEmpty()) return
        if (currentIndex in mediaItems.indices) {
            viewPager.setCurrentItem(currentIndex, false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            // Saves the index, the camera flag and the current item, and writes null under the
            // "args-items" key of the saved bundle.
            val prefix = this@BaseDetailFragment::class.java.simpleName
            putInt("${prefix}key-detail-index", currentIndex)
            putBoolean("key-detail-camera", cameraMode)
            putParcelable("args-items", null)
            getCurrentMediaItem()?.let { putParcelable("${prefix}key-detail-item", it) }
        }
    }

    private fun selectItem(position: Int) {
        // Index and currentItem are updated before the hooks run, so onItemSelected and the
        // transition retry see the new item.
        currentIndex = position
        val item = getCurrentMediaItem()
        currentItem = item
        startTransitionWhenReady()
        onItemSelected(item)

    }

    /** Shows [item], reloaded after an edit, in the current page's bars. */
    fun refreshCurrentItem(item: MediaItem) {
        // Updates the bars only; currentIndex and currentItem are not changed.
        onItemSelected(item)
    }

    /**
     * The JVM name keeps this getter from clashing with the getCurrentMediaItem() method.
     */
    @get:JvmName("currentMediaItemOrNull")
    val currentMediaItem: MediaItem? get() = getCurrentMediaItem()
    val launchMediaItem: MediaItem? get() = initialItem
    val fragment: DetailItemFragment? get() = getCurrentDetailFragment()
    val isFullScreen: Boolean get() = fullScreen
    var isScaling = false

    companion object {
        /**
         * Companion fields are shared by every instance, so the ad counting carries over between
         * detail screens in the same process.
         */
        private var detailViewCount = 0
        private var adInterval = 4
    }

}
