/*
 * Checks whether an image has a gain map and whether it is a motion photo. It then sets the window
 * color mode and shows or hides the live-photo controls, loading the clip into livePlayer, with UI
 * updates on the main dispatcher.
 */
package fenvaro.gallery.ui.base.detail

import android.content.pm.ActivityInfo
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import app.gallery.util.GainmapUtils
import fenvaro.gallery.data.structure.bean.ImageItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun BaseGalleryDetailFragment.loadDetailItem(item: ImageItem) {
    val isHdr = GainmapUtils.isGainmapImage(item)
    // Drops the result if another item became current after the probe; the same check follows the
    // motion-photo probe.
    if (item != currentItem) return

    lifecycleScope.launch(Dispatchers.Main) {
        activity?.window?.colorMode = if (isHdr) ActivityInfo.COLOR_MODE_HDR else ActivityInfo.COLOR_MODE_DEFAULT
    }

    activity?.let {
        if (!isAdded) return
        val isLive = GainmapUtils.isMotionPhoto(item, it)
        if (item != currentItem) return
        isLivePhoto = isLive

        lifecycleScope.launch(Dispatchers.Main) {
            mBottomControlBar.mIsLive = isLive
            mLayoutLive.visibility = if (isLive) View.VISIBLE else View.GONE
            if (isLive) {
                livePlayer.setMediaItem(MediaItem.fromUri(android.net.Uri.parse(item.path!!)))
                // Unless playable is set, the clip is prepared muted at position 0 and paused,
                // then played 750 ms later if the fragment is still attached.
                if (!playable) {
                    livePlayer.prepare()
                    livePlayer.seekTo(0)
                    livePlayer.setVolume(0.0f)
                    livePlayer.pause()
                    mToolbar.postDelayed({
                        if (activity != null && isAdded) {
                            livePlayer.play()
                        }
                    }, 750)
                }
            }
            // playable is cleared after each load, whether or not the item is live.
            playable = false
            isLiveReady = isLive
        }
    }
}
