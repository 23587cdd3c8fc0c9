package base

import fenvaro.gallery.data.structure.bean.MediaItem
import pager.PagerCallback

/**
 * The detail screen's side of [PagerCallback], under the names BaseDetailFragment gives it: a
 * tap toggles the system UI, a started video asks for audio focus, the opened item's load reveals
 * the chrome, a long press plays (resume) or pauses the live photo.
 */
interface DetailPageCallback : PagerCallback {
    fun onPlaybackStarted()
    fun onToggleSystemUi()
    fun onPlaybackStopped()
    fun onImageSizeChanged(imageWidth: Int, imageHeight: Int)
    fun isFullscreen(): Boolean
    fun onPlaybackPrepared()
    fun onMediaLoaded(mediaItem: MediaItem)
    fun onResume()
    fun onPaused()
    fun isPlaying(): Boolean
    fun getDeviceType(): Int

    override fun thumbnailQuality() = getDeviceType()
    override fun onSizeChanged(width: Int, height: Int) = onImageSizeChanged(width, height)
    override fun isDoubleTapLocked() = isFullscreen()
    override fun onSingleTap() = onToggleSystemUi()
    override fun onLongPressStart() = onResume()
    override fun onLongPressEnd() = onPaused()
    override fun onImageLoadFailed(item: MediaItem) = onMediaLoaded(item)
    override fun onPlaybackPaused() = onPlaybackStopped()
    override fun onViewDismissed() = onPlaybackStarted()
    override fun onVideoPrepared() = onPlaybackPrepared()
    override fun isVideoActive() = isPlaying()
}
