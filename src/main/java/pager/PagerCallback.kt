package pager

import fenvaro.gallery.data.structure.bean.MediaItem

/**
 * What a detail page (DetailItemFragment) tells the pager's host: image sizes, taps, long presses,
 * load results and the shared player's progress.
 */
interface PagerCallback {
    fun thumbnailQuality(): Int
    fun onSizeChanged(width: Int, height: Int)
    fun isDoubleTapLocked(): Boolean
    fun onSingleTap()
    fun onLongPressStart()
    fun onLongPressEnd()
    fun onImageLoadFailed(item: MediaItem)
    fun onPlaybackPaused()
    fun onViewDismissed()
    fun onVideoPrepared()
    fun onProgressChanged(position: Long, duration: Long)
    fun onPlaybackEnded()
    fun isVideoActive(): Boolean
    fun toggleFullScreen()
}
