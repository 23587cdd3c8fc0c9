/*
 * Shows a swipeable preview of gallery images and videos in which the user picks items: either a
 * single item, which closes the screen at once, or several items up to a cap. The item list and
 * page index arrive through LiveDataHub observers. The multi-select selection is mirrored from
 * LiveDataHub into selectedItems, and each local pick or unpick is posted on EventBus as a
 * SelectionEvent. The check button and title are recomputed from selectedItems and the current
 * page after every change. Video controls appear only on VideoItem pages and are hidden during
 * drag-to-dismiss and full screen.
 */
package fenvaro.gallery.ui.base.select

import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.EventBusRegistrar as EventRegistry
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import fenvaro.gallery.ui.base.detail.PlayerManager
import common.DisplayUtils
import events.MinDurationChangedEvent
import events.SelectionEvent
import hd.filter.camera.R
import livedata.LiveDataHub
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util2.ToastHelper
import gallery.util.OrientationKt.isLandscape

class MediaSelectFragment : SelectDetailFragment(), View.OnClickListener {
    /**
     * Toggled by fullscreenButton and passed as-is to PlayerManager's setMuted, both at view setup
     * and on each click.
     */
    private var soundEnabled = true
    private lateinit var checkButton: ImageView // 检查按钮
    private lateinit var backButton: ImageView // 返回按钮
    private lateinit var topBar: ViewGroup // 顶部栏
    private lateinit var topView: ViewGroup // 顶部Toolbar
    private lateinit var toolbarTopView: View // Toolbar View
    private lateinit var playButton: AppCompatImageView // 播放按钮
    private var fullscreenButton: ImageView? = null // 声音按钮
    private lateinit var title: TextView
    /**
     * Kept in a field rather than in the arguments, so onSaveInstanceState writes it out. A value
     * of 1 means single-select mode, and -1 lifts the cap in onClick.
     */
    private var maxSelectCount = 0
    private var fullScreen2 = false // 是否全屏 [Whether full screen]
    /**
     * True only on first creation. restoreState clears it, so isSharedTransition reports false
     * after the fragment is recreated.
     */
    private var initialSelection = true
    private var topInsetView: ViewGroup? = null // 顶部高度
    private var statusBarBackground: View? = null // 顶部背景
    private var minVideoDuration: Long = 0 // 最小视频时长
    /**
     * Local copy of the shared selection. In multi-select it is replaced on each LiveDataHub
     * update and also edited directly by onClick.
     */
    private val selectedItems = ArrayList<MediaItem>()

    companion object {
        // With no arguments this gives a 9-item cap. Pass 1 for single-select or -1 for no cap.
        fun newInstance(
            maxSelectCount: Int = 9,
            args: Bundle? = null
        ): MediaSelectFragment {
            val fragment = MediaSelectFragment()
            fragment.maxSelectCount = maxSelectCount
            fragment.arguments = args
            return fragment
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Uses the same key string as onSaveInstanceState. If the key is missing, getInt
            // returns 0.
            maxSelectCount = it.getInt("${MediaSelectFragment::class.java.simpleName}key-max-select-count")
            initialSelection = false
        }
    }

    override fun canDismissOnDrag(): Boolean = true

    override fun getToolbarView(): ViewGroup = topView

    override fun applyFullScreen(fullScreen: Boolean) {
        super.applyFullScreen(fullScreen)
        val currentItem = currentMediaItem
        if (currentItem is VideoItem) {
            // The play button is hidden in full screen and shown otherwise.
            playButton.visibility = if (fullScreen) View.GONE else View.VISIBLE
            fullscreenButton?.visibility = if (fullScreen) View.GONE else View.VISIBLE
        }

        // topInsetView is only looked up when fullScreen2 is set, so without that flag it is null
        // and nothing is toggled.
        if (fullScreen2) topInsetView?.visibility = if (fullScreen) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreState(savedInstanceState)
        arguments?.let {
            fullScreen2 = it.getBoolean("key-full-screen")
            minVideoDuration = it.getLong("args-min-video-duration")
        }
        // Paired with the unregister in onDestroy, so EventBus events reach this fragment only
        // between onCreate and onDestroy.
        EventRegistry.register(this)
    }

    override fun getLayoutResId(): Int = R.layout.gallery_fragment_image_video_select

    override fun initViews(view: View) {
        backButton = view.findViewById(R.id.backButton)
        backButton.setOnClickListener(this)
        topBar = view.findViewById(R.id.topBar)
        topBar.setOnClickListener(this)
        checkButton = view.findViewById(R.id.checkmarkButton)
        checkButton.setOnClickListener(this)
        // In single-select mode there is no checked state to show, so a square icon is used and no
        // selection observer is attached.
        if (maxSelectCount == 1) {
            checkButton.setImageResource(R.drawable.gallery_select_ic_item_square)
        }
        title = view.findViewById(R.id.title)
        if (maxSelectCount != 1) {
            // Each emission replaces selectedItems wholesale, so picks made elsewhere show up here
            // before the check button and title are redrawn.
            LiveDataHub.selectedItemsLiveData.observe(viewLifecycleOwner) { list ->
                val items = list as List<MediaItem>?
                selectedItems.clear()
                selectedItems.addAll(items!!)
                updateCheckButton()
                updateTitle()
            }
        }
        playButton = view.findViewById(R.id.playButton)
        // The selected state means "playing": onPlaybackStarted and onPlaybackStopped set it, and
        // this click flips it after asking the current detail page to pause or resume. With no
        // current detail page, nothing changes.
        playButton.setOnClickListener { view ->
            // 获取当前详情Fragment的播放器状态并更新按钮图标
            val currentFragment = getCurrentDetailFragment()
            currentFragment?.let {
                // 切换播放状态
                if (view.isSelected) {
                    // 如果已经播放，则暂停
                    it.pausePlayerIfPlaying()
                } else {
                    // 如果已经暂停，则播放
                    it.resumePlayback()
                }
                // 更改按钮的选中状态，切换暂停/播放图标
                view.isSelected = !view.isSelected
            }
        }
        fullscreenButton = view.findViewById(R.id.fullscreenButton)
        PlayerManager.companion.obtain().setMuted(soundEnabled)
        // Example: with soundEnabled true, a click sets it to false, marks the button selected and
        // passes false to setMuted. If the player is playing, audio focus is then requested; every
        // other click abandons it.
        fullscreenButton?.setOnClickListener { view ->
            val wasGranted = soundEnabled
            soundEnabled = !wasGranted
            view.isSelected = wasGranted
            PlayerManager.companion.obtain().setMuted(soundEnabled)
            if (!soundEnabled && PlayerManager.companion.obtain().isPlaying) {
                audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            } else {
                audioManager?.abandonAudioFocus(null)
            }
        }

        val context = viewPager.context
        if (isLandscape(context)) {
            viewPager.fitsSystemWindows = true
            view.findViewById<ViewGroup>(R.id.galleryContainer).fitsSystemWindows = true
        }
        // This must run before addStatusBarPadding, which reads topInsetView to set its top
        // margin.
        if (fullScreen2) {
            // 处理 fullScreen 为 true 的情况
            topInsetView = view.findViewById(R.id.topInsetView)
        }
        // Does nothing unless fullScreen2 is set.
        addStatusBarPadding(view);

        topView = view.findViewById(R.id.topView)
        toolbarTopView = view.findViewById(R.id.toolbarTopView)
        val contextS = toolbarTopView.context
        val statusBarHeight: Int = DisplayUtils.getStatusBarHeight(contextS)
        val layoutParams: ViewGroup.LayoutParams = toolbarTopView.layoutParams
        // Makes toolbarTopView exactly as tall as the status bar reported by DisplayUtils.
        layoutParams.height = statusBarHeight
        toolbarTopView.layoutParams = layoutParams
    }

    /**
     * 在沉浸式状态栏中，将顶部栏添加到状态栏的上方
     * @param rootView 添加状态栏的根视图
     */
    private fun addStatusBarPadding(rootView: View) {
        if (fullScreen2) {
            val contextS = rootView.context
            val statusBarHeight: Int = DisplayUtils.getStatusBarHeight(contextS)

            // 调整 topInsetView 的上边距
            val topInsetViewParams = topInsetView?.layoutParams
            // The margin is only set when the parent is a ConstraintLayout. The params are
            // reassigned anyway so the view lays out again.
            if (topInsetViewParams is ConstraintLayout.LayoutParams) {
                topInsetViewParams.topMargin = statusBarHeight
            }
            topInsetView?.layoutParams = topInsetViewParams
            topInsetView?.fitsSystemWindows = false


            // A plain view as wide as its parent and as tall as the status bar, filled with
            // status_bar_color. It is added only when the root is a ViewGroup, after all existing
            // children.
            val statusBar = View(contextS)
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            statusBar.layoutParams = params
            statusBar.setBackgroundColor(
                DisplayUtils.getColor(
                    contextS,
                    R.color.status_bar_color
                )
            )

            if (rootView is ViewGroup) {
                rootView.addView(statusBar)
            }
            // 保存引用
            statusBarBackground = statusBar

        }
    }


    override fun isSharedTransition(): Boolean = initialSelection

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(
            "${MediaSelectFragment::class.java.simpleName}key-max-select-count",
            maxSelectCount
        )
        // 保存当前选择的项目索引
        LiveDataHub.indexLiveData.value = currentIndex
    }

    /**
     * Runs on each page change. Video pages show the play and sound controls with the play button
     * reset to "not playing"; other items hide them.
     */
    override fun onItemSelected(selectedItem: MediaItem?) {
        updateCheckButton()
        selectedItem?.let {
            val isVideo = it is VideoItem
            setControlsVisible(isVideo)
            if (isVideo) {
                playButton.isSelected = false
            }
        }
    }

    override fun observeViewModel() {
        LiveDataHub.itemsLiveData.observe(viewLifecycleOwner) { input ->
            val items = input as List<MediaItem>?
            if (!items.isNullOrEmpty()) {
                // refreshIds is called before notifyDataSetChanged so the adapter redraws against
                // ids that match the new list.
                mediaItems.clear()
                mediaItems.addAll(items)
                pagerAdapter.refreshIds()
                pagerAdapter.notifyDataSetChanged()
            } else {
                // 列表为空时，执行返回
                activity?.finish()
            }
        }
        LiveDataHub.indexLiveData.observe(viewLifecycleOwner) { input ->
            val index = input as Int

            // The index is stored even when it is out of range. The pager only moves when the list
            // is non-empty and the index lies in 0 until size.
            currentIndex = index
            if (mediaItems.isNotEmpty() && currentIndex in 0 until mediaItems.size) {
                viewPager.setCurrentItem(currentIndex, false)
            }
        }
    }

    override fun onDragProgress() {
        // During drag-to-dismiss the top bar and video controls are hidden, unless full screen has
        // already hidden them.
        if (!isFullScreen) {
            topBar.visibility = View.GONE
            playButton.visibility = View.GONE
            fullscreenButton?.visibility = View.GONE
        }
    }

    override fun onDragCancelled() {
        if (!isFullScreen) {
            topBar.visibility = View.VISIBLE
            val item = currentMediaItem
            // Restores controls according to the current page type, so an image page gets its top
            // bar back but no video controls.
            playButton.visibility = if (item is VideoItem) View.VISIBLE else View.GONE
            fullscreenButton?.visibility = if (item is VideoItem) View.VISIBLE else View.GONE
        }
    }

    fun setControlsVisible(visible: Boolean) {
        // Controls never show in full screen, even for a video page.
        if (visible && !isFullScreen) {
            playButton.visibility = View.VISIBLE
            fullscreenButton?.visibility = View.VISIBLE
        } else {
            playButton.visibility = View.GONE
            fullscreenButton?.visibility = View.GONE
        }
    }

    override fun onPlaybackStarted() {
        super.onPlaybackStarted()
        playButton.isSelected = true
    }

    override fun onPlaybackStopped() {
        super.onPlaybackStopped()
        playButton.isSelected = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backButton -> {
                // 返回按钮点击事件
                activity?.onBackPressed()
            }

            R.id.checkmarkButton -> {
                // 处理选择按钮的点击逻辑
                if (maxSelectCount == 1) {
                    // 如果最大选择数为1，则发送选择事件并结束当前Activity
                    currentMediaItem?.let {
                        EventBus.getDefault().post(
                            SelectionEvent(
                                0,
                                it
                            )
                        )
                    }
                    activity?.finish()
                } else {
                    // 获取当前媒体项，检查选择状态
                    val currentItem = currentMediaItem ?: return
                    val isSelected = isCurrentItemSelected()

                    if (isSelected) {
                        // 如果已选中，取消选择
                        selectedItems.remove(currentItem)
                        EventBus.getDefault().post(
                            SelectionEvent(
                                1,
                                currentItem
                            )
                        )
                    } else {
                        // 如果未选中，检查是否超过最大选择数
                        if (selectedItems.size >= maxSelectCount && maxSelectCount != -1) {
                            context?.let { ToastHelper.INSTANCE.showThrottledToast(it, maxSelectCount) }
                        } else {
                            // 添加到已选列表并发送选择事件
                            selectedItems.add(currentItem)
                            EventBus.getDefault().post(
                                SelectionEvent(
                                    0,
                                    currentItem
                                )
                            )
                        }
                    }
                    // 更新复选框和标题
                    updateCheckButton()
                    updateTitle()
                }
            }
        }
    }


    /**
     * 检查当前媒体项目是否被选中
     */
    private fun isCurrentItemSelected(): Boolean {
        // Relies on MediaItem equality through contains. With no current item the result is false.
        return currentMediaItem?.let { selectedItems.contains(it) } ?: false
    }

    /**
     * 检查复选框并更新其状态
     */
    fun updateCheckButton() {
        val isSelected = isCurrentItemSelected()

        // 获取当前媒体项并检查是否满足条件
        currentMediaItem?.let { mediaItem ->
            val isVisibilityConditionMet = minVideoDuration > 0 && (
                    mediaItem !is ImageItem || TextUtils.equals(
                        mediaItem.parentPath,
                        "image/gif"
                    )) &&
                    (mediaItem !is VideoItem || mediaItem.duration < minVideoDuration) &&
                    !isSelected
            // 控制可见性：满足条件时 GONE，否则 VISIBLE
            checkButton.visibility =
                if (isVisibilityConditionMet) View.GONE else View.VISIBLE
        }

        // Set even when there is no current item, in which case it becomes false.
        checkButton.isSelected = isSelected
    }

    /**
     * 更新标题
     */
    fun updateTitle() {
        // Shows only the count of selectedItems, not the cap.
        title.text = getString(R.string.gallery_already_the_selected, selectedItems.size.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventRegistry.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectMinVideoDurationChanged(event: MinDurationChangedEvent) {
        throw NullPointerException()
    }
}
