/*
 * Drives a full-screen media detail screen. It binds the selected photo or video to a toolbar, a
 * bottom control bar, video progress controls, a live-photo player and a drag-up detail panel, and
 * it sends menu and bar actions to the shared GalleryViewModel or to system intents. Paging calls
 * onItemSelected, which resets playback state and then binds the title, video info, drag panel and
 * control visibility for the new item. Under scoped storage, most file changes first send a
 * request whose code comes back to onActivityResult, where the pending work is finished; otherwise
 * the view model is called directly. Fields such as mNewItemName, selectedAlbum and mediaList
 * carry state from a request to its result, and livePlayer lives from onAttach to onDestroy.
 */
package fenvaro.gallery.ui.base.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.HapticFeedbackConstants
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.version.AndroidVersion
import callback.DetailCallback
import common.DisplayUtils
import settings.AlbumNames
import fenvaro.gallery.data.structure.bean.AlbumItem
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import fenvaro.gallery.ui.base.picker.GalleryPickerActivity
import fenvaro.gallery.ui.base.widgets.detail.GalleryDetailBottomControlBar
import fenvaro.gallery.widgets.widgets.ProgressSeekBar
import app.gallery.DateUtils.INSTANCE as DateUtils
import app.util2.DimensionUtils
import strings.StringRes
import gallery.ui.StyleRes
import gallery.ui.ColorRes
import gallery.ui.GridConstants
import gallery.ui.IdRes
import gift.GiftUtils
import java.io.File
import java.util.Collections
import kotlin.math.roundToLong
import kotlinx.coroutines.launch
import app.gallery.callback.MediaListListener
import livedata.LiveDataHub
import location.LocationFormatter
import app.gallery.util.DialogUtils
import app.gallery.util.MediaIntentsKt.createThemedContext
import app.gallery.util.MediaIntentsKt.requestDeleteMedia as deleteMediaSafely
import mediautil.hasImageTool
import mediautil.hasVideoTool
import app.gallery.util.MediaIntentsKt.openMediaItem
import app.gallery.util.MediaIntentsKt.requestWriteMedia
import mediautil.restoreMediaSafely
import app.gallery.util.MediaIntentsKt.shareSingleUri
import app.gallery.util.MediaIntentsKt.trashMediaSafely
import gallery.util.OrientationKt.isLandscape
import app.settings.AppSettings
import share.ShareHelper
import slideconfig.SlideConfig
import slideshow.ScreenKeeper
import slideshow.SlideControl
import app.gallery2.GalleryViewModel
import androidx.media3.common.Player

/**
 * Abstract base for detail pages. Subclasses must supply getMenuResId for the popup menu and may
 * override toolbarMenuId, isToolbarMenuEnabled, onExtraMenuItem, onMediaListChanged,
 * onMediaItemChanged and prepareSlideshow to change menus and list handling.
 */
abstract class BaseGalleryDetailFragment : HiltDetailFragment() {
    companion object

    /**
     * Scoped to the activity, so this fragment and the other screens of that activity share one
     * view model, with the same media lists and change events.
     */
    val viewModel: GalleryViewModel by activityViewModels()

    internal lateinit var mToolbar: Toolbar
    internal lateinit var mLayoutLive: LinearLayout
    private lateinit var mTitle: TextView
    private lateinit var mSubTitle: TextView
    internal lateinit var mBottomControlBar: GalleryDetailBottomControlBar
    private lateinit var mToolbarGradientView: View
    private lateinit var mBottomGradientView: View
    private lateinit var mLabel: AppCompatTextView
    private lateinit var mPlayBtn: AppCompatImageView
    private lateinit var mPlayerView: PlayerView
    private lateinit var mVideoProgressLayout: ViewGroup
    private lateinit var mVideoProgressSeekbar: ProgressSeekBar
    private lateinit var mVideoTotalTimeView: TextView
    private lateinit var mVideoCurrentTimeView: TextView
    /**
     * Length of the current video. bindVideoInfo sets it from VideoItem.duration, and
     * onPlaybackPrepared replaces it with the player's duration; seek fractions are multiplied by
     * it to get the time text.
     */
    private var videoDuration = 0L
    /**
     * True from onSeekStart until onSeekEnd; while set, autoHideControls leaves the controls
     * visible.
     */
    private var isSeeking = false
    /**
     * Normally true when the video is paused; onProgressChanged skips UI updates while it is set.
     * During a seek it instead records whether the player was playing at seek start, so onSeekEnd
     * can resume only in that case.
     */
    private var isVideoPaused = false

    /**
     * Set by applyFullScreen and cleared in onItemSelected. While true, autoHideControls does
     * nothing, so a manual full-screen change stops the auto-hide for the rest of that item.
     */
    private var isFullScreenState = false
    /**
     * Holds the new name between renameItem and the result for request code 3. Because it is
     * lateinit, renameItem must run before that result is read.
     */
    private lateinit var mNewItemName: String

    /**
     * Holds the new path, paired with mNewItemName and set at the same point in renameItem.
     */
    private lateinit var mNewItemPath: String

    /**
     * Created in initViews over viewPager and mediaItems. isPlaying reads its running state, so it
     * must not be used before initViews.
     */
    lateinit var mSlideControl: SlideControl

    /**
     * Album picked from a request-code-9 result, kept so the request-code-8 result can finish the
     * move after write access is granted.
     */
    private var selectedAlbum: AlbumItem? = null

    /**
     * Items of the pending move. Under scoped storage, deleteListener applies a change only when
     * the size of the old list equals the size of this list.
     */
    val mediaList: MutableList<MediaItem> = ArrayList()

    /**
     * Screen-flip preference read in onAttach. When it is 0, or system auto-rotate is off, the
     * rotate action only flips the orientation; any other value with auto-rotate on enables the
     * lock and unlock cycle.
     */
    private var screenRotateMode = -1
    /**
     * True when the system accelerometer-rotation setting reads 0. It is read once in onAttach and
     * is not refreshed later.
     */
    private var autoRotateDisabled = true
    /**
     * Whether changeScreenRotateMode has pinned the current orientation. onSaveInstanceState saves
     * it and onCreate restores it.
     */
    private var isScreenLocked = false

    protected lateinit var mSharePreferenceManager: AppSettings

    private var normalMenuIcon: Drawable? = null
    private var rotateMenuIcon: Drawable? = null

    /**
     * Taken from the "key-full-screen" argument. When true, applyStatusBarInset adds a colored
     * strip behind the status bar, and applyFullScreen shows or hides that strip.
     */
    private var hasFullScreenBar = false
    private var statusBarInsetView: View? = null

    /**
     * Taken from the arguments and passed to the delete dialog together with deleteCurrentItem.
     */
    private var showRecyclerCheck = false

    private lateinit var mMuteBtn: AppCompatImageView
    /**
     * Loaded from settings in onAttach and applied to the shared player in initViews and
     * onMuteClick.
     */
    private var isMuted = false
    /**
     * Result of hasImageTool. For images it decides the flag passed to postEditAdIconVisible.
     */
    private var isLandscapeCapable = false
    /**
     * Result of hasVideoTool, used the same way for videos.
     */
    private var isPortraitCapable = false
    protected var showVideoEditorBtn = true

    private lateinit var mDragBottomLayout: ViewGroup
    private lateinit var mDragAddLabel: TextView
    private lateinit var mDragTime: TextView
    private lateinit var mDragName: TextView
    private lateinit var mDragSize: TextView
    private lateinit var mDragPath: TextView
    private lateinit var mDragDetailLayout: View
    /**
     * Negative translation limit for the drag panel. onImageSizeChanged computes it and
     * getDismissDistance returns it; it stays 0 until an image size is reported.
     */
    private var dragTranslationLimit = 0f
    /**
     * True from getDismissDistance until resetDragState; while set, autoHideControls keeps the
     * controls shown.
     */
    private var isDragTouching = false
    private var detailMenuItem: MenuItem? = null
    private lateinit var mToolbarTopView: View
    private lateinit var mTopView: ViewGroup
    /**
     * Item last loaded through loadImageItem or reported by the view model; restartVideo does
     * nothing while it is null.
     */
    private var currentItem2: MediaItem? = null
    /**
     * Created in onAttach and released in onDestroy. It plays the motion part of a live photo
     * inside mPlayerView.
     */
    internal lateinit var livePlayer: ExoPlayer
    internal var playable = true
    /**
     * onItemSelected resets isLiveReady to false. That flag gates restartVideo, onPlaybackStopped
     * and onPlaybackResumed, so live playback only runs after it is set again for the new item.
     */
    internal var isLivePhoto = false
    internal var isLiveReady = false

    /**
     * Handlers for the bottom control bar. Each returns without effect when there is no current
     * item or, where a context is needed, when the fragment is detached.
     */
    private val bottomBarCallback: DetailCallback = object : DetailCallback {
        override fun onDelete() {
            context?.let {
                // The dialog calls deleteCurrentItem back with the user's recycle-bin choice.
                DialogUtils.showDeleteDialog(it, showRecyclerCheck, ::deleteCurrentItem)
            }
        }

        override fun onMoreClick(view: View) {
            val activity = activity ?: return
            val item = currentMediaItem ?: return
            val wrapper = createThemedContext(this@BaseGalleryDetailFragment, activity)
            // For the listed AndroidVersion values the menu uses the fixed DSMenuOverlay style on
            // the fragment context; for every other value it uses the wrapper built above.
            val targetContext = if (AndroidVersion.checks.version == 2 || AndroidVersion.checks.version == 5 || AndroidVersion.checks.version == 4) {
                ContextThemeWrapper(context, StyleRes.DSMenuOverlay)
            } else {
                wrapper
            }
            val popupMenu = PopupMenu(targetContext, view)
            popupMenu.inflate(getMenuResId(item))
            popupMenu.setOnMenuItemClickListener(toolbarMenuClickListener)
            val menu = popupMenu.menu
            // The slideshow entry is shown only when the pager holds more than one item.
            menu.findItem(IdRes.action_slideshow).isVisible = mediaItems.size > 1
            detailMenuItem = menu.findItem(IdRes.action_label)
            // A non-empty checksum is read as an existing label, so the entry reads "edit" instead
            // of "add". bindDragDetail shows the same field as the label text.
            if (!TextUtils.isEmpty(item.checksum)) {
                detailMenuItem?.title = getString(StringRes.edit_label)
            } else {
                detailMenuItem?.title = getString(StringRes.add_label)
            }
            popupMenu.show()
        }

        override fun onFavoriteChanged(isFavorited: Boolean) {
            val item = currentMediaItem ?: return
            // Sends the new favorite state for this single item through the view model.
            viewModel.updateMediaItems(mutableListOf(item), isFavorited)
        }

        override fun onBack() {
            // The bar's back action runs the same rotation logic as the toolbar rotate item.
            changeScreenRotateMode()
        }

        override fun onTrash() {
            // Under scoped storage this sends a request with code 7; an OK result clears isLocked
            // and then calls hideMediaItems and trashMediaItems. Without scoped storage, a
            // confirmation dialog calls saveMediaItems instead.
            if (AlbumNames.isScopedStorage()) {
                val item = currentMediaItem ?: return
                restoreMediaSafely(mutableListOf(item), 7)
            } else {
                val context = context ?: return
                DialogUtils.showRecoverDialog(context) {
                    currentMediaItem?.let { viewModel.saveMediaItems(mutableListOf(it)) }
                }
            }
        }

        override fun onRotate() {
            restartVideo()
        }

        override fun onEdit() {
            val item = currentMediaItem ?: return
            // A missing "key-editor_code" argument falls back to -1. The event is logged only
            // after the open call, and it is skipped when the fragment is detached.
            openMediaItem(this@BaseGalleryDetailFragment, item, arguments?.getInt("key-editor_code") ?: -1)
            GiftUtils.logEvent(context ?: return, "editor")
        }

        override fun onShare() {
            val context = context ?: return
            GiftUtils.logEvent(context, "share")
            val item = currentMediaItem ?: return
            // Refreshes the item through the view model before its file URI is shared, with
            // parentPath passed alongside it.
            viewModel.refreshMediaItem(item)
            shareSingleUri(this@BaseGalleryDetailFragment, item.getFileUri(context), item.parentPath)
        }

        override fun onDecrypt() {
            val context = context ?: return
            DialogUtils.showDecryptDialog(context) {
                // After confirmation, reloadMediaItems reports its results through deleteListener,
                // so the list change reaches this screen.
                currentMediaItem?.let { viewModel.reloadMediaItems(mutableListOf(it), deleteListener) }
            }
        }
    }

    /**
     * Receives list-change results from view-model work started here (move, rename, decrypt) and
     * mirrors them into the UI and toasts.
     */
    protected val deleteListener: MediaListListener = object : MediaListListener {
        override fun onListAdded(mediaList: List<MediaItem>) {
            // Forwarded to onMediaListChanged, which is empty in this class.
            onMediaListChanged(mediaList)
        }

        override fun onListChanged(
            oldList: List<MediaItem>,
            newList: List<MediaItem>
        ) {
            super.onListChanged(oldList, newList)

            // Under scoped storage the change is applied, with a toast, only when the old list has
            // the same size as mediaList; for example, one moved item with one pending item
            // passes. Without scoped storage the replacement always runs, and the toast needs both
            // lists non-empty.
            if (AlbumNames.isScopedStorage()) {
                if (oldList.size == mediaList.size) {
                    context?.let {
                        Toast.makeText(it, StringRes.move_success, Toast.LENGTH_SHORT).show()
                    }
                    viewModel.replaceMediaItems(oldList, newList)
                }
            } else {

                viewModel.replaceMediaItems(oldList, newList)
                if (oldList.isNotEmpty() && newList.isNotEmpty()) {
                    context?.let {
                        Toast.makeText(it, StringRes.move_success, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        override fun onListRemoved(list: List<MediaItem>) {
            super.onListRemoved(list)
        }

        override fun onItemAdded(newItem: MediaItem) {
            // Only an item with the current item's mediaId is accepted. Its path and display path
            // are then copied onto the current item in place, and the drag panel texts are updated
            // to match.
            val item = currentMediaItem ?: return
            if (item.mediaId != newItem.mediaId)
                return
            item.path = newItem.path
            item.displayPath = newItem.displayPath
            mDragPath.text = newItem.path
            mDragName.text = newItem.displayPath
        }
    }

    /**
     * Slideshow hooks. Starting a slideshow enters full screen and keeps the screen on; stopping
     * it leaves full screen and clears the flag. Each hook does nothing when the screen is already
     * in the needed state.
     */
    private val screenKeeper = object : ScreenKeeper {
        override fun onSlideshowStop() {
            if (isFullScreen) {
                pagerCallback.toggleFullScreen()
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        override fun onSlideshowStart() {
            if (!isFullScreen) {
                pagerCallback.toggleFullScreen()
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
    /**
     * Handles popup menu clicks from onMoreClick.
     */
    private val toolbarMenuClickListener = PopupMenu.OnMenuItemClickListener { item ->
        onToolbarMenuClick(item)
    }

    /**
     * Handles toolbar menu clicks, set only for the portrait menu in setupToolbar.
     */
    private val overflowClickListener = Toolbar.OnMenuItemClickListener {
        onOverflowMenuClick(it)
    }

    /**
     * Called while the image is dragged. It pauses live playback if its view is showing and always
     * hides the player view. Outside full screen it also hides all controls, which onDragCancelled
     * or resetDragState bring back.
     */
    override fun onDragProgress() {
        super.onDragProgress()
        if (mPlayerView.visibility == View.VISIBLE) {
            livePlayer.apply {
                if (isPlaying) pause()
            }
        }
        mPlayerView.visibility = View.GONE
        if (!isFullScreen) {
            mTopView.visibility = View.GONE
            mToolbar.visibility = View.GONE
            mBottomControlBar.visibility = View.GONE
            mPlayBtn.visibility = View.GONE
            mToolbarGradientView.visibility = View.GONE
            mBottomGradientView.visibility = View.GONE
            mVideoProgressLayout.visibility = View.GONE
        }
    }

    /**
     * Only acts when hasFullScreenBar is true. The content container gets a top margin equal to
     * the status bar height, but only if its params are ConstraintLayout params. A colored view of
     * that height is added to the root, with width -1 (MATCH_PARENT), only if the root is a
     * ViewGroup.
     */
    fun applyStatusBarInset(view: View) {
        if (hasFullScreenBar) {
            val context = view.context
            val statusHeight = DisplayUtils.getStatusBarHeight(context)
            (view.findViewById<ViewGroup>(IdRes.fragment_detail_content)).apply {
                (layoutParams).apply {
                    if (this is ConstraintLayout.LayoutParams) {
                        topMargin = statusHeight
                    }
                }
                fitsSystemWindows = false
            }
            // The banner layout also stops fitting system windows, so the new top margin is not
            // doubled by system padding.
            bannerAdLayout.fitsSystemWindows = false
            statusBarInsetView = View(context).apply {
                layoutParams = ConstraintLayout.LayoutParams(-1, statusHeight)
                setBackgroundColor(DisplayUtils.getAttrColor(context, ColorRes.status_bar_color))
                if (view is ViewGroup) view.addView(this)
            }
        }
    }

    /**
     * In portrait the subclass menu is inflated together with the overflow click listener. In
     * landscape the fixed landscape menu is inflated and no click listener is set here.
     */
    fun setupToolbar() {
        mToolbar.apply {
            val context = context
            if (!isLandscape(context)) {
                inflateMenu(toolbarMenuId())
                setOnMenuItemClickListener(overflowClickListener)
            } else {
                inflateMenu(GridConstants.menu_detail_landscape)
            }
        }
    }

    /**
     * Binds every view and listener. mToolbar, mSubTitle and mBottomControlBar must be found
     * before setupOrientation, setupToolbar and updateToolbarIcons run below. livePlayer must
     * already exist, which onAttach ensures.
     */
    override fun initViews(view: View) {
        isLandscapeCapable = view.context.hasImageTool()
        isPortraitCapable = view.context.hasVideoTool()
        val context = view.context
        normalMenuIcon = DisplayUtils.getAttrDrawable(context, ColorRes.ic_screen_rotate_normal)
        rotateMenuIcon = DisplayUtils.getAttrDrawable(context, ColorRes.ic_screen_rotate)
        mLayoutLive = view.findViewById(IdRes.fragment_detail_live)
        mToolbar = view.findViewById(IdRes.fragment_detail_toolbar)
        mToolbar.setNavigationOnClickListener {
            onBackClick(it)
        }
        mTitle = view.findViewById(IdRes.fragment_detail_title)
        mSubTitle = view.findViewById(IdRes.fragment_detail_subtitle)
        mPlayerView = view.findViewById(IdRes.fragment_detail_player_view)
        mBottomControlBar = view.findViewById(IdRes.fragment_detail_bottom_control_bar)
        mBottomControlBar.mCallback = bottomBarCallback
        mToolbarGradientView = view.findViewById(IdRes.fragment_detail_view_top)
        mBottomGradientView = view.findViewById(IdRes.fragment_detail_view_bottom)
        mLabel = view.findViewById(IdRes.fragment_detail_file_label)
        val slideshowConfig =
            SlideConfig.getInstance(view.context)
        // The slideshow pages through the same mediaItems list on viewPager and reports start and
        // stop to screenKeeper.
        mSlideControl = SlideControl(
            slideshowConfig,
            viewPager,
            mediaItems,
            screenKeeper
        )
        mVideoProgressLayout = view.findViewById(IdRes.fragment_detail_progress_layout)
        // Consume touches so they do not reach the pager below
        mVideoProgressLayout.setOnTouchListener { _, _ ->
            true
        }
        mVideoProgressSeekbar =
            mVideoProgressLayout.findViewById(IdRes.widget_detail_progress_seek_bar)
        mVideoProgressSeekbar.setSeekListener(object : ProgressSeekBar.SeekListener {

            // Resumes 400 ms after the seek ends. The isAdded check keeps the delayed block from
            // touching a fragment that was detached in the meantime.
            override fun onSeekEnd() {
                isSeeking = false
                mVideoProgressSeekbar.postDelayed({
                    if (!isAdded) return@postDelayed
                    if (isVideoPaused) {
                        fragment?.resumePlayback()
                        mPlayBtn.isSelected = true
                        isVideoPaused = false
                    }
                }, 400L)
            }

            // Maps the seek fraction to a time. For example, value 0.25 with videoDuration 80000
            // gives 20000, which is then formatted. The same fraction is passed to setAspectRatio.
            override fun onProgressChanged(value: Float) {
                fragment?.apply {
                    setAspectRatio(value)
                }
                val current = value * videoDuration
                mVideoCurrentTimeView.text = DateUtils.formatDuration(current.roundToLong())
            }

            // Stores whether the player was playing, so onSeekEnd resumes only then, and pauses
            // playback for the drag.
            override fun onSeekStart() {
                mPlayBtn.isSelected = false
                isSeeking = true
                isVideoPaused = fragment?.isPlayerPlaying() ?: false
                fragment?.pausePlayerIfPlaying()
            }


        })
        mPlayBtn = mVideoProgressLayout.findViewById<AppCompatImageView>(IdRes.widget_detail_play).apply {
            setOnClickListener(::onPlayClick)
        }
        mVideoTotalTimeView = view.findViewById(IdRes.video_total_time)
        mVideoCurrentTimeView = view.findViewById(IdRes.video_current_time)
        mMuteBtn = mVideoProgressLayout.findViewById<AppCompatImageView>(IdRes.widget_detail_volume).apply {
            // Selected means sound on, the inverse of isMuted. The stored mute state is pushed to
            // the shared player as soon as the view is created.
            isSelected = !isMuted
            PlayerManager.companion.obtain().setMuted(isMuted)
            setOnClickListener(::onMuteClick)
        }

        setupOrientation()
        setupToolbar()
        updateToolbarIcons(context)
        applyStatusBarInset(view)
        mDragBottomLayout = view.findViewById(IdRes.fragment_detail_drag_bottom)
        mDragAddLabel = view.findViewById(IdRes.fragment_detail_drag_detail_label_add)
        mDragTime = view.findViewById(IdRes.fragment_detail_drag_detail_time)
        mDragName = view.findViewById(IdRes.fragment_detail_drag_detail_name)
        mDragSize = view.findViewById(IdRes.fragment_detail_drag_detail_size)
        mDragPath = view.findViewById(IdRes.fragment_detail_drag_detail_path)
        mDragDetailLayout = view.findViewById(IdRes.fragment_detail_drag_detail_layout)
        mDragDetailLayout.setOnClickListener(::onDetailClick)
        mDragAddLabel.setOnClickListener(::onAddLabelClick)
        mTopView = view.findViewById(IdRes.widget_detail_top_view)

        mToolbarTopView = view.findViewById(IdRes.top_input_area)
        // Sizes the toolbar's top spacer to the status bar height so the toolbar sits below it.
        val height = DisplayUtils.getStatusBarHeight(mDragAddLabel.context)
        val layoutParams = mToolbarTopView.layoutParams
        layoutParams.height = height
        mToolbarTopView.layoutParams = layoutParams
        // Shows the player view only while live video plays, and asks the fragment to recycle its
        // scaled image at that moment. When playback stops the view becomes INVISIBLE, so it still
        // keeps its place in the layout.
        livePlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                if (isPlaying) {
                    mPlayerView.visibility = View.VISIBLE
                    fragment?.recycleScaleImage()
                } else {
                    mPlayerView.visibility = View.INVISIBLE
                }
            }
        })
        mPlayerView.player = livePlayer
        mLayoutLive.setOnClickListener(::onLiveClick)
    }

    /**
     * Picks where and how the rotate control appears. Example: mode 1, auto-rotate on, portrait,
     * not locked shows the toolbar rotate item with the rotate icon; the same case in landscape
     * puts the rotate icon on the bottom bar instead.
     */
    fun updateToolbarIcons(ctx: Context) {
        if (!isToolbarMenuEnabled()) return
        val rotate = mToolbar.menu.findItem(IdRes.action_rotate2)
        val version = Build.VERSION.SDK_INT
        when {
            // On API 26 the rotate item is hidden and the bar gets its default icon, whatever the
            // mode is.
            version == Build.VERSION_CODES.O -> {
                rotate?.isVisible = false
                mBottomControlBar.setDefaultIcon()
            }
            screenRotateMode != 0 && !autoRotateDisabled -> {
                if (!isLandscape(ctx) && rotate != null) {
                    rotate.isVisible = true
                    if (!isScreenLocked) {
                        rotateMenuIcon?.let { rotate.icon = it }
                    } else {
                        rotate.icon = DisplayUtils.getAttrDrawable(ctx, ColorRes.ic_screen_locked)
                    }
                } else {
                    if (!isScreenLocked) {
                        rotateMenuIcon?.let { mBottomControlBar.setRotateIcon(it) }
                    } else {
                        // The !! asserts that the locked-icon attribute resolves in this theme.
                        mBottomControlBar.setUnlockIcon(DisplayUtils.getAttrDrawable(ctx, ColorRes.ic_screen_locked)!!)
                    }
                }
            }
            else -> {
                // If the normal icon failed to resolve in initViews, this branch changes nothing.
                normalMenuIcon?.let {
                    if (!isLandscape(ctx) && rotate != null) {
                        rotate.apply {
                            isVisible = true
                            icon = it
                        }
                    } else {
                        mBottomControlBar.setRotateIcon(it)
                    }
                }
            }
        }
    }

    /**
     * In landscape, banners and the subtitle are hidden, and the pager and root fit system
     * windows. requireContext and requireView throw IllegalStateException when the fragment has no
     * context or view; that case is logged and skipped.
     */
    fun setupOrientation() {
        try {
            val landscape = isLandscape(requireContext())
            bannerAdLayout.visibility = if (!landscape) View.VISIBLE else View.GONE
            collapsibleBannerAdLayout.visibility = if (!landscape) View.VISIBLE else View.GONE
            mSubTitle.visibility = if (!landscape) View.VISIBLE else View.GONE
            viewPager.fitsSystemWindows = landscape
            requireView().fitsSystemWindows = landscape
        } catch (e: IllegalStateException) {
            Log.e("BaseGalleryDetailFragment", "setupOrientation: $e")
        }
    }

    /**
     * Play and progress controls are shown only for a video, outside full screen, and while no
     * slideshow runs (isPlaying reads SlideControl). In portrait, share and info are hidden for
     * videos and shown for other items.
     */
    fun showVideoLayout(item: MediaItem) {
        val isVideo = item is VideoItem
        if (isVideo && !isFullScreen && !isPlaying()) {
            mPlayBtn.visibility = View.VISIBLE
            mVideoProgressLayout.visibility = View.VISIBLE
        } else {
            mPlayBtn.visibility = View.GONE
            mVideoProgressLayout.visibility = View.GONE
        }
        try {
            val context = requireContext()
            if (!isLandscape(context)) {
                mToolbar.menu.findItem(IdRes.action_share)?.isVisible = !isVideo
                mToolbar.menu.findItem(IdRes.action_info)?.isVisible = !isVideo
            }
        } catch (e: IllegalStateException) {
            Log.e("BaseGalleryDetailFragment", "showVideoLayout: $e")
        }
    }

    /**
     * For a video, playback is resumed only when the player is idle and not playing. The slideshow
     * is then held on the video before it starts, so it does not advance straight away.
     */
    open fun prepareSlideshow() {
        currentMediaItem?.let {
            if (it is VideoItem) {
                fragment?.also { detail ->
                    if (!detail.isPlayerPlaying() && detail.isPlayerIdle()) {
                        detail.resumePlayback()
                    }
                }
                mSlideControl.setHoldForVideo(true)
            }
        }
        mSlideControl.start()
    }

    /**
     * Submitting a label only updates the two label views. An empty label shows the hint in the
     * drag panel and a blank overlay label.
     */
    fun showLabelDialog(item: MediaItem) {
        TextInputDialogFragment
            .newInstance(item)
            .apply {
                setOnTextSubmitListener(object : TextInputDialogFragment.OnTextSubmitListener {
                    override fun submit(label: String) {
                        if (TextUtils.isEmpty(label)) {
                            mDragAddLabel.text = getString(StringRes.add_label_hint)
                        } else {
                            mDragAddLabel.text = label
                        }
                        mLabel.text = label
                    }
                })
            }
            .show(childFragmentManager, TextInputDialogFragment::class.java.simpleName)
    }

    /**
     * Holds the slideshow on the playing video. Outside full screen it schedules an auto-hide
     * after 2000 ms, and autoHideControls checks the state again when that time comes.
     */
    override fun onPlaybackStarted() {
        mSlideControl.setHoldForVideo(true)
        isVideoPaused = false
        mPlayBtn.apply {
            isSelected = true
            if (!isFullScreen) {
                postDelayed({ autoHideControls() }, 2000L)
            }
        }
    }

    /**
     * Hides the controls only if none of these hold at call time: full screen already on, the
     * video paused, a manual full-screen change for this item, zooming, seeking or dragging.
     */
    private fun autoHideControls() {
        if (!isFullScreen && !isVideoPaused && !isFullScreenState && !isScaling && !isSeeking && !isDragTouching) {
            pagerCallback.toggleFullScreen()
        }
    }

    /**
     * The isInitialized checks let this run before onAttach or initViews. It pauses live playback
     * only when its view is showing, resets the window color mode, hides the player view and stops
     * the fragment's playback.
     */
    fun pauseAndHidePlayer() {
        if (::livePlayer.isInitialized && ::mPlayerView.isInitialized) {
            if (mPlayerView.visibility == View.VISIBLE) {
                livePlayer.apply {
                    if (isPlaying) pause()
                }
            }
        }
        activity?.window?.colorMode = ActivityInfo.COLOR_MODE_DEFAULT
        if (::mPlayerView.isInitialized) {
            mPlayerView.visibility = View.GONE
        }
        fragment?.stopPlayback()
    }

    override fun onPlaybackEnded() {
        // When a video ends, the slideshow moves to the next item.
        mSlideControl.next()
    }

    /**
     * The checksum doubles as the label text; an empty one shows the add-label hint. Locked or
     * hidden items do not show their path.
     */
    fun bindDragDetail(item: MediaItem) {
        item.checksum.let {
            if (!TextUtils.isEmpty(it)) {
                mLabel.text = it
                mDragAddLabel.text = it
            } else {
                mDragAddLabel.setText(StringRes.add_label_hint)
                mLabel.text = ""
            }
        }
        mDragName.text = item.displayPath
        if (item.isLocked || item.isHidden) {
            mDragPath.visibility = View.GONE
        } else {
            mDragPath.visibility = View.VISIBLE
            mDragPath.text = item.path
        }
        mDragTime.text = DateUtils.formatDateTime(item.dateTaken)
        var size = item.orientation.toLong()
        if (size < 0L && item.path != null) {
            size = File(item.path!!).length()
        }
        // When width and height are both non-zero the dimensions are appended; for example, 1080
        // and 1920 add "  1080 X 1920" after the size text.
        mDragSize.text = DisplayUtils.formatSize(size).let {
            if (item.width != 0 && item.height != 0) "$it  ${item.width} X ${item.height}" else it
        }
        // Posted so the panel is positioned after layout, when its height is known.
        mDragBottomLayout.post {
            adjustDragBottomPosition()
        }
    }

    /**
     * Releases the slideshow hold and resets the time and progress to 0, so the controls show the
     * start of the video again.
     */
    override fun onPlaybackToggled() {
        super.onPlaybackToggled()
        mSlideControl.setHoldForVideo(false)
        isVideoPaused = true
        mPlayBtn.isSelected = false
        mVideoCurrentTimeView.text = DateUtils.formatDuration(0L)
        mVideoProgressSeekbar.setProgress(0f)
    }

    override fun onPlaybackPaused() {
        super.onPlaybackPaused()
        mPlayBtn.isSelected = false
        isVideoPaused = true
    }

    /**
     * Holds the slideshow on this video and resets the progress. The total time comes from the
     * item until onPlaybackPrepared replaces it with the player's duration.
     */
    fun bindVideoInfo(item: VideoItem) {
        mPlayBtn.apply {
            isSelected = false
        }
        mSlideControl.setHoldForVideo(true)
        videoDuration = item.duration
        mVideoTotalTimeView.text = DateUtils.formatDuration(videoDuration)
        mVideoCurrentTimeView.text = DateUtils.formatDuration(0L)
        mVideoProgressSeekbar.setProgress(0f)
    }

    /**
     * The panel rests at translationY equal to its height. For example, with a height of 600 and
     * dragTranslationLimit -800, the drag counts as locked once the panel is more than 400 px from
     * rest.
     */
    override fun isDragLocked(): Boolean {
        val h = mDragBottomLayout.height.toFloat()
        return Math.abs(mDragBottomLayout.translationY - h) > Math.abs((dragTranslationLimit / 2))
    }

    /**
     * Live playback is paused only when a live photo is ready.
     */
    override fun onPlaybackStopped() {
        if (isLiveReady && ::livePlayer.isInitialized) {
            livePlayer.pause()
        }
    }

    /**
     * Restarts the live clip from 0 with haptic feedback, but only when a live photo is ready.
     */
    override fun onPlaybackResumed() {
        if (isLiveReady && ::livePlayer.isInitialized) {
            mPlayerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            livePlayer.prepare()
            livePlayer.seekTo(0L)
            livePlayer.play()
        }
    }

    /**
     * Ignored while paused. For example, position 15000 of 60000 sets progress to 0.25. Nothing
     * guards against a zero duration, so the float division then gives NaN or Infinity, which is
     * passed to setProgress as is.
     */
    override fun onProgressChanged(currentPosition: Long, duration: Long) {
        if (!isVideoPaused) {
            mVideoCurrentTimeView.text = DateUtils.formatDuration(currentPosition)
            mVideoProgressSeekbar.setProgress(currentPosition.toFloat() / duration.toFloat())
        }
    }

    /**
     * Orientation constants: 0 is landscape and 1 is portrait. In the plain case, landscape (mode
     * 1) requests portrait and portrait requests landscape. In the lock case, 1 xor mode keeps the
     * current orientation (landscape gives 1 xor 1 = 0), and a second call unlocks to
     * SCREEN_ORIENTATION_USER.
     */
    fun changeScreenRotateMode() {
        try {
            val context = requireContext()
            val isLandscape = isLandscape(context)
            val mode = if (isLandscape) 1 else 0
            if (screenRotateMode == 0 || autoRotateDisabled) {
                activity?.requestedOrientation = mode
            } else {
                activity?.apply {
                    if (!isScreenLocked) {
                        isScreenLocked = true
                        requestedOrientation = 1 xor mode
                    } else {
                        isScreenLocked = false
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                    }
                }
            }

            updateToolbarIcons(context)
        } catch (e: IllegalStateException) {
            Log.e("BaseGalleryDetailFragment", "changeScreenRotateMode: $e")
        }
    }

    /**
     * Restores the controls hidden by getDismissDistance: everything outside full screen, only the
     * label in full screen. Banners come back only in portrait. Paging input is re-enabled and the
     * drag state is cleared.
     */
    override fun resetDragState() {
        if (!isFullScreen) {
            getToolbarView().visibility = View.VISIBLE
            getOverlayView()?.visibility = View.VISIBLE
            (currentMediaItem as? VideoItem)?.let {
                mVideoProgressLayout.visibility = View.VISIBLE
                mPlayBtn.visibility = View.VISIBLE
            }
            bannerAdLayout.run {
                if (!isLandscape(context)) {
                    visibility = View.VISIBLE
                    collapsibleBannerAdLayout.visibility = View.VISIBLE
                }
            }
        } else {
            mLabel.visibility = View.VISIBLE
        }
        viewPager.isUserInputEnabled = true
        fragment?.setVideoRepeat(false)
        mDragBottomLayout.visibility = View.GONE
        isDragTouching = false
    }

    override fun onPlaybackPrepared() {
        super.onPlaybackPrepared()
        // Replaces the item's duration with the shared player's value. The total-time text is
        // updated in a posted task.
        videoDuration = PlayerManager.companion.obtain().duration
        mVideoTotalTimeView.post {
            setVideoTotalTime()
        }
    }

    /**
     * Hook for list additions reported through deleteListener; empty here.
     */
    open fun onMediaListChanged(items: List<MediaItem>) {

    }

    /**
     * Hook called for the action_rotate popup item; empty here.
     */
    open fun onMediaItemChanged(mediaItem: MediaItem) {

    }

    /**
     * Pauses a video first, then opens the picker with code 16; an OK result adds the item to the
     * picked album.
     */
    fun pickAlbumToMove(item: MediaItem) {
        if (item is VideoItem) {
            fragment?.pausePlayerIfPlaying()
            mPlayBtn.isSelected = false
        }
        startPicker(16, item)
    }

    /**
     * Moves the panel up from its rest position; for example, height 600 with distanceY -200 gives
     * translationY 400.
     */
    override fun onDragDistance(distanceY: Float) {
        val tran = mDragBottomLayout.height + distanceY
        mDragBottomLayout.translationY = tran
    }

    /**
     * Locked items, or a delete without the recycle bin, take the delete path; the rest are
     * trashed. Under scoped storage both paths send requests (codes 2 and 4) that finish in
     * onActivityResult; otherwise the view model runs at once.
     */
    fun deleteCurrentItem(throw2RecyclerBin: Boolean) {
        currentMediaItem?.let { item ->
            val list = mutableListOf(item)
            if (AlbumNames.isScopedStorage()) {
                if (item.isLocked || !throw2RecyclerBin) {
                    deleteMediaSafely(this, list, 2)
                } else {
                    trashMediaSafely(this, list, 4)
                }
            } else {
                if (item.isLocked || !throw2RecyclerBin) {
                    viewModel.updateMediaItemList(list)
                } else
                    viewModel.syncMediaItems(list)
            }
        }
    }

    /**
     * Starts a drag to dismiss: it leaves full screen, hides the controls and banners, blocks
     * paging, loops the video and shows the panel. It returns the limit computed in
     * onImageSizeChanged.
     */
    override fun getDismissDistance(): Float {
        isDragTouching = true
        if (isFullScreen) {
            mLabel.visibility = View.GONE
            pagerCallback.toggleFullScreen()
        }
        getToolbarView().visibility = View.GONE
        getOverlayView()?.visibility = View.GONE
        if (mVideoProgressLayout.visibility == View.VISIBLE) {
            mVideoProgressLayout.visibility = View.GONE
        }
        viewPager.isUserInputEnabled = false
        mPlayBtn.visibility = View.GONE
        fragment?.setVideoRepeat(true)
        mDragBottomLayout.visibility = View.VISIBLE
        bannerAdLayout.visibility = View.GONE
        collapsibleBannerAdLayout.visibility = View.GONE
        return dragTranslationLimit
    }

    override fun canDismissOnDrag(): Boolean = true

    fun getListChangeListener(): MediaListListener = deleteListener

    /**
     * Back dismisses the screen unless the item is locked or hidden; with no item it is allowed.
     */
    override fun isDismissOnBackEnabled(): Boolean {
        val item = currentMediaItem ?: return true
        return !item.isLocked && !item.isHidden
    }

    /**
     * Only OK results with a current item are handled. Each request code finishes the operation
     * that sent it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val item = currentMediaItem ?: return
            // Code 2 comes from the delete path of deleteCurrentItem.
            if (requestCode == 2) {
                if (AlbumNames.isScopedStorage()) {
                    viewModel.updateMediaItemList(mutableListOf(item))
                }
            } else if (requestCode == 3) {
                // Code 3 uses the name and path stored by renameItem.
                viewModel.renameMediaItem(item, mNewItemName, mNewItemPath, getListChangeListener())
            } else if (requestCode == 4) {
                if (AlbumNames.isScopedStorage()) {
                    // Code 4 comes from the trash path of deleteCurrentItem.
                    viewModel.clearMediaItems(mutableListOf(item))
                }
            } else if (requestCode == 7) {
                // Code 7 comes from onTrash.
                item.isLocked = false
                viewModel.hideMediaItems(mutableListOf(item))
                viewModel.trashMediaItems(mutableListOf(item))
            } else if (requestCode == 8) {
                // Code 8 finishes a move using the album and list stored by the code-9 branch.
                selectedAlbum?.let {
                    viewModel.moveMediaItems(it, mediaList, deleteListener)
                }
            } else if (requestCode == 9) {
                // Code 9 comes from moveItem. The picked album arrives under
                // "key-result-pick-album"; a missing extra returns. When the check passes, the
                // album and item are stored; under scoped storage write access is then requested
                // with code 8, otherwise the move runs at once.
                data?.run {
                    val album =
                        getParcelableExtra<AlbumItem>("key-result-pick-album")
                            ?: return
                    if (item.mediaType != album.bucketId) {
                        selectedAlbum = album
                        mediaList.clear()
                        mediaList.addAll(listOf(item))
                        if (AlbumNames.isScopedStorage()) {
                            requestWriteMedia(this@BaseGalleryDetailFragment, mediaList, 8)
                        } else {
                            viewModel.moveMediaItems(album, mutableListOf(item), deleteListener)
                        }
                    } else {
                        context?.let {
                            Toast.makeText(it, StringRes.same_album, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } else if (requestCode == 16) {
                // Code 16 comes from pickAlbumToMove and adds the item to the picked album.
                data?.run {
                    val album =
                        getParcelableExtra<AlbumItem>("key-result-pick-album")
                            ?: return
                    viewModel.addMediaItemsToAlbum(album, mutableListOf(item))
                    context?.let {
                        Toast.makeText(it, StringRes.add_to_album_success, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * With canFullScreen true, the controls are hidden and only the label shows; false reverses
     * this. Video controls change only for a video. isFullScreenState marks the manual change so
     * the auto-hide stops.
     */
    override fun applyFullScreen(canFullScreen: Boolean) {
        super.applyFullScreen(canFullScreen)
        isFullScreenState = true
        currentMediaItem?.let {
            if (it !is VideoItem)
                return@let

            mPlayBtn.visibility = if (!canFullScreen) View.VISIBLE else View.GONE
            mVideoProgressLayout.visibility = if (!canFullScreen) View.VISIBLE else View.GONE
        }
        mBottomControlBar.visibility = if (!canFullScreen) View.VISIBLE else View.GONE
        mToolbarGradientView.visibility = if (!canFullScreen) View.VISIBLE else View.GONE
        mBottomGradientView.visibility = if (!canFullScreen) View.VISIBLE else View.GONE
        if (hasFullScreenBar) {
            statusBarInsetView?.visibility = if (!canFullScreen) View.VISIBLE else View.GONE
        }
        mLabel.visibility = if (canFullScreen) View.VISIBLE else View.GONE
    }

    /**
     * Returns null in landscape, so callers that toggle the overlay leave the bottom bar alone
     * there.
     */
    override fun getOverlayView(): ViewGroup? {
        return with(mBottomControlBar) {
            if (!isLandscape(context)) this else null
        }
    }

    /**
     * Reads the settings and the system rotation state before any view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mSharePreferenceManager = AppSettings.getInstance(context)
        screenRotateMode = mSharePreferenceManager.getScreenFlip()
        autoRotateDisabled =
            Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 0
        isMuted = mSharePreferenceManager.isVideoMuted()
        // Created here so initViews can attach the player listener; onDestroy releases it.
        livePlayer = ExoPlayer.Builder(context).build()
    }

    abstract fun getMenuResId(mediaItem: MediaItem): Int

    open fun toolbarMenuId(): Int {
        // A locked launch item uses the recycled menu; otherwise, including when there is no
        // launch item, the normal detail menu is used.
        val item = launchMediaItem
        return if (item != null && item.isLocked) GridConstants.menu_detail_recycled else GridConstants.menu_detail
    }

    /**
     * Runs loadDetailItem on the IO dispatcher in lifecycleScope, so the work is cancelled when
     * the fragment lifecycle is destroyed.
     */
    fun loadImageItem(item: ImageItem) {
        currentItem2 = item
        lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            loadDetailItem(item)
        }
    }

    open fun isToolbarMenuEnabled(): Boolean = true

    open fun onExtraMenuItem(menuItem: MenuItem): Boolean {
        return false
    }

    /**
     * The lock-state key is the runtime class name plus a suffix, so each subclass reads its own
     * key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            hasFullScreenBar = getBoolean("key-full-screen")
            showRecyclerCheck = getBoolean("key-show-recycler_check")
            // The video editor button defaults to shown when the argument is absent.
            showVideoEditorBtn = getBoolean("key-show-video-editor-btn", true)
        }
        if (savedInstanceState != null) {
            isScreenLocked = savedInstanceState.getBoolean(javaClass.simpleName + "key-screen-locked")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        livePlayer.release()
    }

    override fun getToolbarView(): ViewGroup {
        return mTopView
    }

    /**
     * Computes how far the panel may be dragged, in portrait only. For example: screen 1080x2000
     * and image 540x800 give halfImage 400, scaled by min(2, 2.5) to 800. The top is then the
     * panel's top minus 1800, plus the detail layout's top. A positive offset adds the detail
     * height and the system-bar extra; otherwise the panel height is used. The result is stored as
     * a negative value.
     */
    override fun onImageSizeChanged(imageWidth: Int, imageHeight: Int) {
        val context = context ?: return
        val screenHeight = DimensionUtils.getScreenHeight(context)
        // Offset of the drag detail panel relative to the centred image
        val offset: Float = if (!isLandscape(context)) {
            val screenWidth = DimensionUtils.getScreenWidth()
            val height = imageHeight.toFloat()
            var halfImage = height / 2.0f
            if (imageWidth < screenWidth && imageHeight < screenHeight) {
                halfImage *= Math.min(screenWidth * 1.0f / imageWidth, screenHeight * 1.0f / height)
            }
            val center = screenHeight / 2
            val top = mDragBottomLayout.top - (center + halfImage)
            top + mDragDetailLayout.top
        } else {
            0.0f
        }
        val extra = screenHeight - DimensionUtils.getContentHeight()
        val distance = if (offset > 0.0f) {
            mDragDetailLayout.height + offset + extra
        } else {
            mDragBottomLayout.height.toFloat()
        }
        dragTranslationLimit = -distance
    }

    /**
     * Reports whether a slideshow is running, not whether a video is playing.
     */
    override fun isPlaying(): Boolean = mSlideControl.isRunning()

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.changeLiveData.observe(viewLifecycleOwner) { item ->
            if (item != null) {
                refreshCurrentItem(item)
                currentItem2 = item
                // binarySearch assumes mediaItems is sorted by MediaItem.getNaturalComparator(); otherwise
                // the index is meaningless. A negative result (not found) or the current index
                // leaves the pager where it is.
                val index = Collections.binarySearch(mediaItems, item, MediaItem.getNaturalComparator())
                if (index >= 0 && index != currentIndex) {
                    currentIndex = index
                    viewPager.setCurrentItem(currentIndex, false)
                }
            }
        }
    }

    /**
     * Restores the controls that onDragProgress hid when the drag is cancelled outside full
     * screen; video controls come back only for a video.
     */
    override fun onDragCancelled() {
        if (!isFullScreen) {
            mTopView.visibility = View.VISIBLE
            mToolbar.visibility = View.VISIBLE
            with(currentMediaItem) {
                mPlayBtn.visibility = if (this is VideoItem) View.VISIBLE else View.GONE
                mBottomControlBar.visibility = View.VISIBLE
                mToolbarGradientView.visibility = View.VISIBLE
                mBottomGradientView.visibility = View.VISIBLE
                if (this is VideoItem) {
                    mVideoProgressLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * When the fragment has arguments, both flags are written into that same Bundle, so they stay
     * in this fragment's arguments afterwards.
     */
    fun startPicker(requestCode: Int, item: MediaItem) {
        val intent = Intent(context, GalleryPickerActivity::class.java)
        val isVideo = item is VideoItem
        val bundle = (arguments ?: Bundle()).apply {
            putBoolean("supportMoviesDir", isVideo)
            putBoolean("key-select-album", true)
        }

        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Live playback is stopped and its flags are reset before the null check, so moving to no item
     * still leaves the player stopped.
     */
    override fun onItemSelected(item: MediaItem?) {
        isVideoPaused = true
        isFullScreenState = false
        isLiveReady = false
        if (::livePlayer.isInitialized) {
            livePlayer.stop()
        }
        if (item == null) return
        // The title is set in a posted task, after pending UI work.
        mTitle.post {
            bindTitle(item)
        }
        mBottomControlBar.mFavorited = item.isSelected
        val isImage = item is ImageItem
        // Images load through loadImageItem only while an activity is attached. Any other item
        // hides the live button and is marked not playable.
        if (isImage) {
            if (activity != null) {
                loadImageItem(item as ImageItem)
            }
        } else {
            mLayoutLive.visibility = View.GONE
            playable = false
            if (item is VideoItem) {
                bindVideoInfo(item)
            }
        }
        mBottomControlBar.post {
            bindBottomBar(item)
        }
        bindDragDetail(item)
        showVideoLayout(item)
        val isVideo = item is VideoItem
        // Editing is offered for images, and for videos only when showVideoEditorBtn is true.
        if ((isVideo && showVideoEditorBtn) || isImage) {
            mBottomControlBar.showEditLayout()
        } else {
            mBottomControlBar.hideEditLayout()
        }
        mBottomControlBar.postEditAdIconVisible((isImage && isLandscapeCapable) || (isVideo && isPortraitCapable))
    }

    private fun bindTitle(item: MediaItem) {
        // Falls back to the formatted date when the item has no name. The subtitle reads
        // "yearMonth | location", or just yearMonth when there is no location text.
        val title = item.name ?: DateUtils.formatDate(item.dateTaken)
        mTitle.text = title
        val subtitle = LocationFormatter.format(item)
        val humanDate = DateUtils.formatYearMonth(item.dateTaken)
        if (subtitle.isNotEmpty()) {
            mSubTitle.text = String.format("%s | %s", humanDate, subtitle)
        } else {
            mSubTitle.text = humanDate
        }
    }

    /**
     * Passes the item's locked and hidden flags to the bar so it can adapt its buttons.
     */
    private fun bindBottomBar(item: MediaItem) {
        with(mBottomControlBar) {
            mRecycled = item.isLocked
            mPrivated = item.isHidden
        }
    }

    /**
     * Sends the item to system printing, scaled to fit. The job name is the display path or the
     * untitled string, and originalUri is asserted non-null.
     */
    fun showFileInfo(mediaItem: MediaItem) {
        val context = activity ?: return
        val printHelper = androidx.print.PrintHelper(context)
        printHelper.scaleMode = androidx.print.PrintHelper.SCALE_MODE_FIT
        val jobName = if (mediaItem.displayPath == null) {
            context.getString(StringRes.untitled)
        } else {
            mediaItem.displayPath!!
        }
        printHelper.printBitmap(jobName, mediaItem.originalUri!!)
    }

    fun shareItem(mediaItem: MediaItem) {
        context ?: return
        // A build whose display string contains that marker shares by file path through
        // ShareHelper. Other builds open a "set as" chooser with read permission on the item's
        // URI.
        if (Build.DISPLAY.contains("Flyme")) {
            ShareHelper
                .shareFile(this, mediaItem.path, -1, false)
        } else {
            // 创建一个新的意图、选择器和书名对于这个意图
            val intent = Intent(Intent.ACTION_ATTACH_DATA).apply {
                val uri = mediaItem.originalUri
                val type = mediaItem.parentPath
                setDataAndType(uri, type)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(intent, getString(StringRes.set_as)))
        }
    }

    /**
     * Under scoped storage the name and path are stored for the code-3 result and write access is
     * requested first; otherwise the rename runs at once.
     */
    fun renameItem(item: MediaItem, name: String, path: String) {
        val list = mutableListOf(item)
        if (AlbumNames.isScopedStorage()) {
            mNewItemName = name
            mNewItemPath = path
            requestWriteMedia(this, list, 3)
        } else {
            viewModel.renameMediaItem(item, name, path, getListChangeListener())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Publishes the current index to LiveDataHub when the state is saved.
        LiveDataHub.get().setCurrentIndex(currentIndex)
        // Must use the same key as onCreate.
        outState.putBoolean(javaClass.simpleName + "key-screen-locked", isScreenLocked)
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * Rotate is consumed right away. The other entries run their action and then return
     * onExtraMenuItem's result, which is false by default.
     */
    private fun onOverflowMenuClick(item: MenuItem): Boolean {
        when (item.itemId) {
            IdRes.action_rotate2 -> {
                changeScreenRotateMode()
                return true
            }
            IdRes.action_replay_video -> {
                restartVideo()
            }
            IdRes.action_rename -> {
                context?.let { context ->
                    currentMediaItem?.let { overflowItem ->
                        DialogUtils.showRenameDialog(context, overflowItem) { newName, newPath ->
                            renameItem(overflowItem, newName, newPath)
                        }
                    }
                }
            }
            IdRes.action_edit -> {
                currentMediaItem?.let { editItem(item = it) }
            }
            IdRes.action_info2 -> {
                currentMediaItem?.let {
                    ImageInfoDialogFragment
                        .newInstance(it)
                        .show(childFragmentManager, ImageInfoDialogFragment::class.simpleName)
                }
            }
        }
        return onExtraMenuItem(item)
    }

    /**
     * Always reports the click as consumed, even when there is no current item and nothing runs.
     */
    private fun onToolbarMenuClick(item: MenuItem): Boolean {
        val toolbarMenuItem = currentMediaItem ?: return true
        with(item.itemId) {
            when (this) {
                IdRes.action_share -> shareItem(mediaItem = toolbarMenuItem)
                IdRes.action_rename -> {
                    context?.let { context ->
                        DialogUtils.showRenameDialog(context, toolbarMenuItem) { newName, newPath ->
                            renameItem(toolbarMenuItem, newName, newPath)
                        }
                    }
                }
                IdRes.action_edit -> {
                    editItem(item = toolbarMenuItem)
                    context?.let {
                        GiftUtils.logEvent(it, "editor_method")
                    }
                }
                IdRes.action_info -> {
                    showFileInfo(toolbarMenuItem)
                }
                IdRes.action_info2 -> {
                    ImageInfoDialogFragment
                        .newInstance(toolbarMenuItem)
                        .show(childFragmentManager, ImageInfoDialogFragment::class.simpleName)
                }
                IdRes.action_label -> showLabelDialog(toolbarMenuItem)
                IdRes.action_slideshow -> prepareSlideshow()
                IdRes.action_rotate -> onMediaItemChanged(toolbarMenuItem)
                IdRes.action_move -> pickAlbumToMove(toolbarMenuItem)
                // The copy entry starts the code-9 picker flow through moveItem.
                IdRes.action_copy -> moveItem(toolbarMenuItem)
            }
        }
        return true
    }

    /**
     * Pauses a video, then opens the picker with code 9, whose result moves the item.
     */
    fun moveItem(item: MediaItem) {
        if (item is VideoItem) {
            fragment?.pausePlayerIfPlaying()
            mPlayBtn.isSelected = false
        }
        startPicker(9, item)
    }

    /**
     * A selected button means the video is playing, so a click pauses it. Otherwise the click
     * resumes playback and the button state flips.
     */
    private fun onPlayClick(view: View) {
        val fragment = fragment ?: return
        val isSelected = view.isSelected
        if (isSelected) {
            fragment.pausePlayerIfPlaying()
            isVideoPaused = true
        } else {
            fragment.resumePlayback()
            isVideoPaused = false
        }
        view.isSelected = !isSelected
    }

    /**
     * Persists the new mute state and applies it to the shared player. Audio focus is requested
     * only when the sound is on and the player is playing; in every other case it is abandoned.
     */
    private fun onMuteClick(view: View) {

        isMuted = !isMuted
        mMuteBtn.isSelected = !isMuted
        mSharePreferenceManager.setVideoMuted(isMuted)
        PlayerManager.companion.obtain().setMuted(isMuted)
        val audioManager = audioManager
        if (!isMuted && PlayerManager.companion.obtain().isPlaying()) {
            audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        } else {
            audioManager?.abandonAudioFocus(null)
        }
    }

    private fun onDetailClick(view: View) {
        val item = currentMediaItem ?: return
        ImageInfoDialogFragment
            .newInstance(item)
            .show(childFragmentManager, ImageInfoDialogFragment::class.simpleName)
    }

    private fun onLiveClick(view: View) {
        restartVideo()
    }

    private fun onAddLabelClick(view: View) {
        val item = currentMediaItem ?: return
        showLabelDialog(item)
    }

    /**
     * From API 30 only read permission is granted; earlier versions also grant write permission.
     * If starting the editor throws, a toast for the item's media type is shown.
     */
    fun editItem(item: MediaItem) {
        val activity = activity ?: return
        val intent = Intent(Intent.ACTION_EDIT)
        val isImage = item is ImageItem
        if (item is ImageItem) {
            intent.setDataAndType(item.originalUri, "image/*")
        } else if (item is VideoItem) {
            intent.setDataAndType(item.originalUri, "video/*")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        } else {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        }
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            if (isImage) {
                Toast.makeText(activity, StringRes.no_image_editor, Toast.LENGTH_SHORT).show()
            } else if (item is VideoItem) {
                Toast.makeText(activity, StringRes.no_video_editor, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Restarts the live clip from 0 at full volume. It needs a current item and a ready live
     * photo, and does nothing while the clip is already playing.
     */
    private fun restartVideo() {
        if (currentItem2 == null || !isLiveReady) return
        if (::livePlayer.isInitialized) {
            if (!livePlayer.isPlaying) {
                livePlayer.prepare()
                livePlayer.seekTo(0L)
                livePlayer.setVolume(1f)
                livePlayer.play()
            }
        }
    }

    private fun setVideoTotalTime() {
        mVideoTotalTimeView.text = DateUtils.formatDuration(videoDuration)
    }

    /**
     * Resets the drag state if the panel is showing, then parks the panel one full height below
     * its rest position.
     */
    private fun adjustDragBottomPosition() {
        if (mDragBottomLayout.visibility == View.VISIBLE) {
            resetDragState()
        }
        mDragBottomLayout.translationY = mDragBottomLayout.height.toFloat()
    }
}
