/*
 * Shows a video on a TextureView and drives a VideoPlayer by posting numbered messages to its
 * player handler instead of calling it directly. When the texture becomes available, the view
 * wraps it in a Surface, and openVideo hands the uri, loop flag, listeners and surface to the
 * player. If the texture is destroyed, the kept SurfaceTexture is reattached on the next
 * openVideo. start, pause, setVolume and setLoop each drop any pending message of their kind
 * before posting a new one, so only the latest request waits in the queue. onMeasure fits the view
 * to videoWidth and videoHeight and passes the result to the detail presenter.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import videoplayer.LayoutChangedListener
import videoplayer.ProgressListener
import videoplayer.VideoErrorListener
import videoplayer.VideoPlayer
import videoplayer.VideoSizeListener
import android.app.AlertDialog
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import com.fenvaro.photos.gallery.simple.ui.detail.DetailLayoutListener
import com.fenvaro.photos.gallery.simple.ui.detail.DetailPresenter

class GalleryVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle), TextureView.SurfaceTextureListener {

    /**
     * Video dimensions read by onMeasure. While either is 0, the view uses the default size rules
     * and ignores aspect ratio.
     */
    var videoWidth = 0
    var videoHeight = 0
    val player = VideoPlayer.create(context.applicationContext)

    /**
     * Set when the texture is destroyed so that openVideo knows to reattach the kept
     * SurfaceTexture. openVideo clears it again.
     */
    private var surfaceDestroyed = false

    var videoUri: Uri? = null
    var surface: Surface? = null

    /**
     * Kept here as well as on the player so that each openVideo reapplies the latest setLoop
     * value.
     */
    private var loop = false
    /**
     * Still holds the texture after destruction. This works because onSurfaceTextureDestroyed
     * returns false, so TextureView does not release it.
     */
    private var surfaceTexture: SurfaceTexture? = null

    var mLayoutChangedListener: LayoutChangedListener? = null

    var alertDialog: AlertDialog? = null

    val mainHandler = Handler(Looper.getMainLooper())
    val videoSizeListener = VideoSizeListener(this)
    val errorListener = VideoErrorListener(this, context)


    /**
     * Runs once the texture can be drawn on. It wraps the texture in a Surface and tries to open
     * the video, which sends nothing until videoUri is also set.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
        this.surface = Surface(surface)
        openVideo()
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {

    }

    /**
     * Releases only the Surface wrapper. Returning false leaves the SurfaceTexture unreleased, so
     * openVideo can reattach it through surfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        this.surface?.release()
        this.surface = null
        this.surfaceDestroyed = true
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    init {
        // Routes the four texture callbacks above to this view.
        surfaceTextureListener = this
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
    }

    fun openVideo() {
        // Reattach the kept texture after the previous one was destroyed
        if (surfaceDestroyed && getSurfaceTexture() == null) {
            surfaceTexture?.let {
                setSurfaceTexture(it)
                surface = Surface(it)
            }
        }
        surfaceDestroyed = false
        // Without both a uri and a surface nothing is sent. onSurfaceTextureAvailable calls
        // openVideo again once a texture arrives.
        if (videoUri == null || surface == null) {
            return
        }
        player.mMediaPlayer.setOnVideoSizeChangedListener(videoSizeListener)
        player.errorListener = errorListener
        player.mMediaPlayer.setOnErrorListener(errorListener)
        player.loop = loop
        player.videoUri = videoUri!!
        // Clears every pending player message before queuing the open sequence. Messages posted
        // without delay to one Handler run in the order sent, so 1 runs first, then 8 carrying the
        // surface, then 2.
        player.mPlayerHandler.removeCallbacksAndMessages(null)
        player.mPlayerHandler.sendEmptyMessage(1)
        player.mMainHandler.removeMessages(20)
        val videoSurface = surface!!
        player.mPlayerHandler.removeMessages(8)
        val message = Message()
        message.what = 8
        message.obj = videoSurface
        player.mPlayerHandler.sendMessage(message)
        player.mPlayerHandler.removeMessages(2)
        player.mPlayerHandler.sendEmptyMessage(2)
    }

    fun pause() {
        // Removing before sending keeps at most one message 4 pending. Message 5, which start
        // posts, and main-thread message 20 are dropped as well.
        player.mPlayerHandler.removeMessages(4)
        player.mPlayerHandler.sendEmptyMessage(4)
        player.mPlayerHandler.removeMessages(5)
        player.mMainHandler.removeMessages(20)
        // Lets the screen sleep while paused; start turns this back on.
        keepScreenOn = false
    }

    fun start() {
        // Same remove-then-send pattern as pause, posting 3 and then 5.
        player.mMainHandler.removeMessages(20)
        player.mPlayerHandler.removeMessages(3)
        player.mPlayerHandler.sendEmptyMessage(3)
        player.mPlayerHandler.removeMessages(5)
        player.mPlayerHandler.sendEmptyMessage(5)
        keepScreenOn = true
    }

    fun setVolume(volume: Float) {
        // Only the latest volume stays queued, carried as the boxed Float in the message object.
        player.mPlayerHandler.removeMessages(7)
        val message = Message()
        message.what = 7
        message.obj = volume
        player.mPlayerHandler.sendMessage(message)
    }

    // Fits the view to the video's aspect ratio within the measure specs
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // setMeasuredDimension below replaces whatever size super stores here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fallback for an unknown video size: the spec size under EXACTLY or AT_MOST, otherwise
        // the video dimension.
        var width: Int = getDefaultSize(videoWidth, widthMeasureSpec)
        var height: Int = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0) {
            var widthSpecMode =
                MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize =
                MeasureSpec.getSize(widthMeasureSpec)
            var heightSpecMode =
                MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize =
                MeasureSpec.getSize(heightMeasureSpec)
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize
                height = heightSpecSize
                // Cross-multiplying compares aspect ratios without division. For example, an exact
                // 1080x1920 box and a 1920x1080 video give 3686400 > 1166400, so height becomes
                // 1080*1080/1920 = 607 and width stays 1080.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize
                height = width * videoHeight / videoWidth
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize
                width = height * videoWidth / videoHeight
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            } else {
                var childWidth: Int = videoWidth
                var childHeight: Int = videoHeight
                if (heightSpecMode == MeasureSpec.AT_MOST && childHeight > heightSpecSize) {
                    childWidth = heightSpecSize * childWidth / childHeight
                    childHeight = heightSpecSize
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && childWidth > widthSpecSize) {
                    childHeight = widthSpecSize * videoHeight / videoWidth
                    childWidth = widthSpecSize
                }
                width = childWidth
                height = childHeight
            }
        }
        // The presenter receives the final measured size on every measure pass, not only when it
        // changes.
        setMeasuredDimension(width, height)
        mLayoutChangedListener?.apply {
            (this as DetailLayoutListener).popup?.apply {
                (v as DetailPresenter).onVideoSizeChanged(width, height)
            }
        }
    }

    /**
     * Updates both the stored flag and the player, then posts message 16 after dropping any
     * pending one.
     */
    fun setLoop(isLoop: Boolean) {
        loop = isLoop
        player.loop = isLoop
        player.mPlayerHandler.removeMessages(16)
        player.mPlayerHandler.sendEmptyMessage(16)
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener) {
        player.onCompletionListener = listener
    }

    fun setOnProgressListener(listener: ProgressListener) {
        player.onProgressListener = listener
    }

    /**
     * Unlike the other setters, this goes straight to the underlying MediaPlayer rather than to a
     * field on the player.
     */
    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener) {
        player.mMediaPlayer.setOnInfoListener(listener)
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener) {
        player.onPreparedListener = listener
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

}
