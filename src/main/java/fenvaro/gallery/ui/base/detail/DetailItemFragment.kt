/*
 * Shows one media item on a swipe-to-dismiss detail page: an image in a tiling zoomable view, or a
 * video played through the object from PlayerManager.getInstance(), with a Glide thumbnail in
 * mImageView shown above them while they are hidden. onCreate reads the item, onCreateView sets up
 * views by item type, and onViewCreated starts the thumbnail and full-image loads and registers
 * for pause and restart events. For videos, startVideo gives the player this page's view, listener
 * and uri. When the player first reports a size, the player view is attached and playback starts
 * after a delay. The drag listener passes gestures to the outer dismiss listener and also swaps
 * the thumbnail in and pauses or resumes the video.
 */
package fenvaro.gallery.ui.base.detail

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import events.PauseEvent
import events.RestartEvent
import com.bumptech.glide.load.resource.gif.GifDrawable
import app.util2.EventBusRegistrar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.ids.DrawableIds
import fenvaro.gallery.data.structure.bean.ImageItem
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import fenvaro.gallery.ui.base.widgets.detail.DismissFrameLayout
import fenvaro.gallery.ui.base.widgets.scaleview.SubsamplingScaleImageView
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import gallery.util.MediaItemKt.toMediaEntry as mediaSignatureKey
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pager.PagerCallback
import com.davemorrissey.labs.subscaleview.ImageSource

/**
 * 播放指定视频uri，或者显示图片
 */
class DetailItemFragment : Fragment(), View.OnClickListener {
    /**
     * MediaItem包含了视频或图片的信息
     */
    private var mediaItem: MediaItem? = null
    /**
     * Pager callback set by newInstance. Every call uses ?., so a null value just skips the
     * notifications.
     */
    private var detailListener: PagerCallback? = null
    /**
     * Outer listener that dragListener forwards each query and event to. When it is null, the
     * queries answer false or 0.
     */
    private var dismissListener: DismissFrameLayout.DismissListener? = null

    private lateinit var mDismissFrameLayout: DismissFrameLayout
    private lateinit var mVideoContainerFrameLayout: FrameLayout
    /**
     * Only initialized for an ImageItem, so each use either checks the item type first or checks
     * isInitialized.
     */
    private lateinit var mScaleImageView: SubsamplingScaleImageView
    /**
     * Created only for a VideoItem and not in the layout until attachPlayerView adds it to the
     * video container.
     */
    private var playerView: PlayerView? = null
    /**
     * Thumbnail view that covers the scale view or video container while they are hidden. For
     * images, its drawable also supplies the reported size.
     */
    private lateinit var mImageView: ImageView
    /**
     * Set when playback should restart after a drag ends. This happens when a drag paused a
     * playing video, or when the delayed start fired during a drag. onCancel consumes it.
     */
    private var resumeAutoplay = false

    /**
     * True only after a PauseEvent paused a playing video, so the next RestartEvent resumes it.
     */
    private var videoPaused = false
    /**
     * Armed by startVideo so that only the first size report after it triggers the delayed start.
     */
    private var videoPreparedStop = false
    private var playbackEnded = false
    private var isDragging = false
    /**
     * Set when the scale view fails to decode. The image then stays shown in mImageView instead of
     * the scale view.
     */
    private var isLoadFailed = false
    /**
     * Main-thread handler used to hide the thumbnail after the current playing-state callback
     * returns.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Every playback call in this class goes through this one object; startVideo replaces its view
     * and listener.
     */
    private val playerPlayback = PlayerManager.getInstance()


    /**
     * Runs after onCreateView, so the views it loads into already exist. If the item or its uri is
     * null, nothing loads, but event registration still happens.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires fragment_detail_item to have a DismissFrameLayout as its root.
        val dismissLayout = view as DismissFrameLayout
        dismissLayout.setDismissListener(dragListener)
        val item = mediaItem
        val uri = item?.previewUri
        if (item != null && uri != null) {
            val drawable = androidx.core.content.ContextCompat.getDrawable(dismissLayout.context, DrawableIds.default_thumbnail)
            // frame(0L) asks Glide for the frame at time zero, so video uris give a still
            // thumbnail. The item-based signature keeps cache entries apart per item.
            val requestBuilder = Glide.with(this)
                .load(uri)
                .frame(0L)
                .placeholder(drawable)
                .signature(mediaSignatureKey(item))
                .listener(createRequestListener(item))
            // 缩略图质量等级决定加载尺寸比例
            val sizeMultiplier = when (detailListener?.thumbnailQuality()) {
                0 -> 0.5f
                1 -> 0.8f
                2 -> 1.0f
                else -> 0.8f
            }
            // For example, quality 1 gives 0.8, so a 1000 by 800 pixel target loads at about 800
            // by 640. A null or unknown quality also gives 0.8.
            requestBuilder.sizeMultiplier(sizeMultiplier).into(mImageView)
            // For an ImageItem this starts the full-resolution decode alongside the thumbnail. For
            // a VideoItem it only makes the thumbnail visible.
            loadImage(uri)
        }
        // Paired with unregister in onDestroyView, so events arrive only while the view exists.
        EventBusRegistrar.register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Must run before onCreateView, because bindViews picks its setup from the type of
            // mediaItem. A missing argument leaves it null and the page empty.
            mediaItem = BundleCompat.getParcelable(it, "mediaItem", MediaItem::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutRes.fragment_detail_item, container, false)
        bindViews(view)
        return view
    }

    private fun bindViews(view: View) {
        mDismissFrameLayout = view.findViewById(IdRes.dismiss_frame_layout)
        mVideoContainerFrameLayout = view.findViewById(IdRes.video_container)
        // The item type decides the setup. Any other type gets neither a scale view nor a player
        // view.
        when (mediaItem) {
            is ImageItem -> {
                mVideoContainerFrameLayout.visibility = View.GONE
                mScaleImageView = view.findViewById(IdRes.scale_image_view)
                mScaleImageView.apply {
                    setOrientation(-1)
                    setMinimumTileDpi(160)
                    setMinimumDpi(80)
                    setDoubleTapZoomScale(1.5f)
                    setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener {
                        override fun onImageLoadError(e: Exception) {
                            // Only records the failure. postImageDisplay and onCancel read the
                            // flag later to keep the thumbnail in place.
                            isLoadFailed = true
                        }

                        override fun onImageLoaded() {
                            mImageView.visibility = View.GONE
                            // The thumbnail is hidden even when the page is not visible, but the
                            // size is reported only for a visible page.
                            if (!isVisible) return
                            mImageView.drawable?.apply {
                                // The reported size comes from the thumbnail drawable, not from
                                // the decoded full image.
                                detailListener?.onSizeChanged(
                                    intrinsicWidth,
                                    intrinsicHeight
                                )
                            }
                        }
                    })
                    setOnDoubleTapClickListener(object :
                        SubsamplingScaleImageView.OnDoubleTapClickListener {
                        override fun onDoubleTapClick() {
                            if (detailListener == null || detailListener!!.isDoubleTapLocked()) return
                            detailListener!!.onSingleTap()
                        }
                    })
                    // Taps on the scale view reach the same onClick as the thumbnail and the click
                    // overlay.
                    setOnClickListener(this@DetailItemFragment)
                    setSuperLongClickListener(object :
                        SubsamplingScaleImageView.OnSuperLongClickListener {
                        override fun onLongPress() {
                            detailListener?.onLongPressStart()
                        }

                        override fun onLongPressEnd() {
                            detailListener?.onLongPressEnd()
                        }
                    })
                }
            }

            is VideoItem -> {
                // Controls are off. The view stays detached until attachPlayerView adds it.
                playerView = PlayerView(requireContext())
                playerView?.setUseController(false)
            }

            else -> {}
        }
        mImageView = view.findViewById(IdRes.image_view)
        mImageView.setOnClickListener(this)
        // This overlay also sends taps to onClick, including taps outside the image.
        view.findViewById<View>(IdRes.detail_click_view).setOnClickListener(this)
        mediaItem?.apply {
            // The root tag and the transition name both come from mediaId, so views can be matched
            // to the item by that id.
            view.tag = mediaId
            mImageView.transitionName = mediaId.toString()
        }
    }

    /**
     * Both callbacks return false, which lets Glide go on to apply the resource or error drawable
     * to the target itself.
     */
    fun createRequestListener(item: MediaItem): RequestListener<Drawable> {
        return object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                detailListener?.onImageLoadFailed(item)
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                detailListener?.onImageLoadFailed(item)
                return false
            }
        }
    }

    /**
     * Unregisters first, so no event reaches a page whose views are gone. Only image pages have a
     * scale view to release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusRegistrar.unregister(this)
        if (mediaItem is ImageItem) {
            mScaleImageView.release()
        }
    }

    /**
     * This and isPlayerPlaying read the player object's state, which startVideo points at this
     * page's uri. Neither checks which uri is loaded.
     */
    fun isPlayerIdle(): Boolean {
        return playerPlayback.playbackState == Player.STATE_IDLE
    }

    fun isPlayerPlaying(): Boolean {
        return playerPlayback.isPlaying
    }

    /**
     * Makes the page's content live. A video starts loading. An image reveals its scale view after
     * a delay and reports the thumbnail size right away.
     */
    fun bindContent() {
        when (mediaItem) {
            is VideoItem -> {
                startVideo()
            }

            is ImageItem -> {
                postImageDisplay()
                mImageView.drawable?.let {
                    detailListener?.onSizeChanged(
                        it.intrinsicWidth,
                        it.intrinsicHeight
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * 加载图片
     */
    fun loadImage(uri: Uri) {
        // Other item types are ignored. A video shows only the still thumbnail until the player is
        // attached.
        when (mediaItem) {
            is ImageItem -> {
                mScaleImageView.setImage(ImageSource.uri(uri))
            }

            is VideoItem -> {
                mImageView.visibility = View.VISIBLE
            }

            else -> {}
        }
    }

    /**
     * Repeats only the delayed scale-view reveal, without reloading the image.
     */
    fun refreshImage() {
        when (mediaItem) {
            is ImageItem -> {
                postImageDisplay()
            }

            else -> {}
        }
    }

    fun pausePlayerIfPlaying() {
        if (playerPlayback.isPlaying) {
            playerPlayback.pause()
        }
    }

    fun recycleScaleImage() {
        // Checked because video pages never set mScaleImageView, so this can be called on any
        // page.
        if (::mScaleImageView.isInitialized) {
            mScaleImageView.recycle()
        }
    }

    /**
     * Delivered on the main thread because it changes views. Only a video that is playing gets
     * paused and flagged, so a restart does not resume a video that was already stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityPause(event: PauseEvent) {
        if (mediaItem is VideoItem && playerPlayback.isPlaying) {
            videoPaused = true
            playerPlayback.pause()
            detailListener?.onPlaybackPaused()
            setVideoContainerVisible(false)
            mImageView.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityRestart(event: RestartEvent) {
        if (mediaItem !is VideoItem) return
        // Without an earlier pause from PauseEvent, only the thumbnail is shown again and playback
        // stays stopped.
        if (videoPaused) {
            videoPaused = false
            resumeVideoDelayed()
        } else {
            mImageView.visibility = View.VISIBLE
        }
    }

    /**
     * Shared by the thumbnail, the scale view, the overlay and, after bindPlayerClick, the player
     * view.
     */
    override fun onClick(v: View?) {
        if (!mDismissFrameLayout.isGestureIdle()) {
            detailListener?.onSingleTap()
        } else {
            mDismissFrameLayout.cancelDismiss()
        }
    }

    /**
     * Clears any pending resume from a pause event, arms videoPreparedStop and loads the uri.
     * Playback waits for the first size report in videoListener. A null uri returns early, after
     * only videoPaused has changed.
     */
    fun startVideo() {
        videoPaused = false
        val uri = mediaItem?.previewUri ?: return
        videoPreparedStop = true
        mImageView.visibility = View.VISIBLE
        playerView?.let {
            // The view and listener are set before the uri, so this page receives the size report
            // for its own media.
            playerPlayback.attachView(it)
            playerPlayback.listener = videoListener
            playerPlayback.setMediaUri(uri)
        }
    }

    // 视频准备完成后，延迟显示播放画面并开始播放
    private fun startPreparedVideoDelayed() {
        // The view is attached at once, but play waits one second. If the page is hidden by then,
        // nothing happens. If a drag is in progress, the start moves to onCancel through
        // resumeAutoplay.
        attachPlayerView()
        mVideoContainerFrameLayout.postDelayed({
            if (isVisible) {
                if (isDragging) {
                    resumeAutoplay = true
                } else {
                    playerPlayback.play()
                    setVideoContainerVisible(true)
                }
                detailListener?.onViewDismissed()
            }
        }, 1000L)
    }

    /**
     * After one second it plays with no visibility or drag check, then hides the thumbnail and
     * calls onViewDismissed.
     */
    fun resumeVideoDelayed() {
        attachPlayerView()
        playerView?.postDelayed({
            playerPlayback.play()
            setVideoContainerVisible(true)
            mImageView.visibility = View.GONE
            detailListener?.onViewDismissed()
        }, 1000L)
    }

    // 将播放器视图居中加入视频容器（仅在容器为空时）
    private fun attachPlayerView() {
        // The empty check stops repeated calls from adding the view twice. stopPlayback and drags
        // clear the container, so the next call attaches it again.
        if (mVideoContainerFrameLayout.childCount == 0) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            // Full width, wrapped height and center gravity keep the video vertically centered in
            // the container.
            playerView?.layoutParams = params
            mVideoContainerFrameLayout.addView(playerView)
        }
    }

    /**
     * Called from onResume, so taps on the video reach onClick once the page resumes.
     */
    fun bindPlayerClick() {
        playerView?.setOnClickListener(this)
    }

    private fun postImageDisplay() {
        // The 500 ms delay means a decode error raised in that time is already in isLoadFailed
        // when the choice is made. On failure the thumbnail stays. If the thumbnail is an animated
        // GIF, it is started and its size is reported.
        mImageView.postDelayed({
            if (!isLoadFailed) {
                mScaleImageView.visibility = View.VISIBLE
            } else {
                mScaleImageView.visibility = View.GONE
                mImageView.visibility = View.VISIBLE
                val drawable = mImageView.drawable
                if (drawable is GifDrawable) {
                    drawable.start()
                    mImageView.requestLayout()
                    detailListener?.onSizeChanged(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight
                    )
                }
            }
        }, 500L)
    }

    override fun onResume() {
        super.onResume()
        if (mediaItem is VideoItem) {
            bindPlayerClick()
        }
    }

    /**
     * Unlike the PauseEvent handler, this pauses without setting videoPaused, so a later
     * RestartEvent only shows the thumbnail.
     */
    override fun onPause() {
        super.onPause()
        // 页面离开 → 自动暂停并显示缩略图
        if (mediaItem is VideoItem) {
            playerPlayback.pause()
            mImageView.visibility = View.VISIBLE
            detailListener?.onPlaybackPaused()
        }
    }

    /**
     * Also empties the container, which detaches the player view until attachPlayerView runs
     * again.
     */
    fun stopPlayback() {
        playerPlayback.pause()
        mImageView.visibility = View.VISIBLE
        setVideoContainerVisible(false)
        mVideoContainerFrameLayout.removeAllViews()
    }

    /**
     * Does nothing if already playing. Otherwise it does the same as resumeVideoDelayed, but
     * without the wait.
     */
    fun resumePlayback() {
        if (!playerPlayback.isPlaying) {
            playerPlayback.play()
            setVideoContainerVisible(true)
            mImageView.visibility = View.GONE
            detailListener?.onViewDismissed()
        }
    }

    /**
     * Hides the thumbnail and seeks the player to the given fraction of the media.
     */
    fun setAspectRatio(ratio: Float) {
        mImageView.visibility = View.GONE
        playerPlayback.seekToFraction(ratio)
    }

    /**
     * Ignored on pages that are not video. Otherwise it sets the player's repeatOne flag.
     */
    fun setVideoRepeat(repeat: Boolean) {
        if (mediaItem !is VideoItem) return
        playerPlayback.repeatOne = repeat
    }

    //设置视频显示/隐藏
    fun setVideoContainerVisible(isVisible: Boolean) {
        // Hides with INVISIBLE rather than GONE, so the container keeps its place in the layout.
        mVideoContainerFrameLayout.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Answers the layout's gesture queries from the outer listener and adds this page's view
     * changes around them.
     */
    private val dragListener = object : DismissFrameLayout.DismissListener {
        override fun isMoveAllowed(): Boolean {
            return dismissListener?.isMoveAllowed() ?: false
        }

        // For example, a zoomed-in image answers false even when the outer listener allows a drag,
        // so pans move the image instead of starting a dismiss.
        override fun isDragAllowed(): Boolean {
            var result: Boolean = dismissListener?.isDragAllowed() ?: false
            if (result && mediaItem is ImageItem) {
                result = !mScaleImageView.isZoomedIn()
            }
            return result
        }

        override fun shouldDismissOnRelease(): Boolean {
            return dismissListener?.shouldDismissOnRelease() ?: false
        }

        // Besides returning the offset, this turns off zoom and quick scale on images. onRestored
        // turns them back on.
        override fun getMinOffset(): Float {
            if (mediaItem is ImageItem) {
                mScaleImageView.setZoomEnabled(false)
                mScaleImageView.setQuickScaleEnabled(false)
            }
            return dismissListener?.getMinOffset() ?: 0f
        }

        override fun onDragScaleChanged(scale: Float) {
            dismissListener?.onDragScaleChanged(scale)
        }

        // Each progress step shows the thumbnail. For a video, it also removes the player view. If
        // the video is playing, it pauses it and marks it to resume when the drag is cancelled.
        override fun onDragProgress(progress: Float) {
            dismissListener?.onDragProgress(progress)
            isDragging = true
            mImageView.visibility = View.VISIBLE
            when (mediaItem) {
                is ImageItem -> {
                    mScaleImageView.visibility = View.GONE
                }

                is VideoItem -> {
                    mVideoContainerFrameLayout.apply {
                        visibility = View.INVISIBLE
                        removeAllViews()
                    }
                    if (playerPlayback.isPlaying) {
                        playerPlayback.pause()
                        resumeAutoplay = true
                        detailListener?.onPlaybackPaused()
                    }
                }

                else -> {}
            }
        }

        override fun onRestored() {
            dismissListener?.onRestored()
            when (mediaItem) {
                is ImageItem -> {
                    mScaleImageView.setZoomEnabled(true)
                    mScaleImageView.setQuickScaleEnabled(true)
                }

                else -> {}
            }
        }

        // Ends the drag. An image whose decode failed keeps showing the thumbnail. A video gets
        // its player view attached again and resumes only if resumeAutoplay was set.
        override fun onCancel() {
            dismissListener?.onCancel()
            isDragging = false
            if (mediaItem is ImageItem && !isLoadFailed) {
                mScaleImageView.visibility = View.VISIBLE
                mImageView.visibility = View.GONE
            } else if (mediaItem is VideoItem) {
                attachPlayerView()
                setVideoContainerVisible(true)
                mImageView.visibility = View.GONE
                if (resumeAutoplay) {
                    resumeAutoplay = false
                    playerPlayback.play()
                    detailListener?.onViewDismissed()
                }
            }
        }

        override fun onDismiss() {
            dismissListener?.onDismiss()
        }
    }


    /**
     * Receives player events while it is the listener set on the player object.
     */
    private val videoListener = object : PlayerManager.PlaybackListener {
        override fun onVideoSizeReady(width: Int, height: Int) {
            // The first report after startVideo starts the delayed playback. Later reports only
            // pass the size on.
            if (videoPreparedStop) {
                videoPreparedStop = false
                startPreparedVideoDelayed()
            }
            // Exceptions from the pager callbacks are logged here rather than thrown back into the
            // player's callback.
            try {
                detailListener?.onVideoPrepared()
                detailListener?.onSizeChanged(width, height)
            } catch (e: Exception) {
                Log.e(TAG, "onPrepared: $e")
            }
        }

        override fun onProgressChanged(position: Long, duration: Long) {
            detailListener?.onProgressChanged(position, duration)
        }

        override fun onPlaybackEnded() {
            detailListener?.onPlaybackEnded()
            playbackEnded = true
            //播放结束，回到开头
            playerPlayback.seekTo(0L)
            // The screen may turn off only when the pager reports the video is no longer active.
            if (detailListener?.isVideoActive() == false) playerView?.keepScreenOn = false
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            detailListener?.onSizeChanged(width, height)
        }

        // Only the start of playing is handled here. The methods that pause the player handle
        // their own view changes.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
            if (isPlaying) {
                mVideoContainerFrameLayout.visibility = View.VISIBLE
                // Posting delays hiding the thumbnail until after this callback; the container has
                // already been made visible.
                handler.post { mImageView.visibility = View.GONE }
            }
        }
    }


    companion object Factory {
        private const val TAG = "DetailItemFragment"
        /**
         * The item goes into the arguments under the key that onCreate reads. Both listeners are
         * plain fields set on the new instance.
         */
        fun newInstance(
            mediaItem: MediaItem,
            pagerCallback: PagerCallback,
            onDismissListener: DismissFrameLayout.DismissListener,
        ): DetailItemFragment {
            val fragment = DetailItemFragment()
            fragment.detailListener = pagerCallback
            val args = Bundle()
            args.putParcelable("mediaItem", mediaItem)
            fragment.arguments = args
            fragment.dismissListener = onDismissListener
            return fragment
        }
    }
}
