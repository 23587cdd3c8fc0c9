package slideshow

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.data.structure.bean.VideoItem
import slideconfig.SlideConfig

/**
 * Turns the detail pager's pages on a timer. While a video is held and its page shows, the timer
 * waits and the video's end calls [next]; a hold left from a video page does not stop a photo's.
 * At the last item the show starts over when the config repeats, else it stops. It stops when the
 * pager leaves the window.
 */
class SlideControl(
    private val config: SlideConfig,
    private val viewPager: ViewPager2,
    private val items: List<MediaItem>,
    private val screenKeeper: ScreenKeeper,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private var holdForVideo = false
    private val tick = Runnable { if (!holdForVideo || items.getOrNull(viewPager.currentItem) !is VideoItem) next() }

    init {
        viewPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) = stop()
        })
    }

    fun isRunning() = running

    fun setHoldForVideo(hold: Boolean) {
        holdForVideo = hold
        if (running && !hold) schedule()
    }

    fun start() {
        if (running) return
        running = true
        screenKeeper.onSlideshowStart()
        schedule()
    }

    fun next() {
        if (!running) return
        val nextIndex = viewPager.currentItem + 1
        when {
            nextIndex < items.size -> viewPager.setCurrentItem(nextIndex, true)
            config.repeat -> viewPager.setCurrentItem(0, false)
            else -> return stop()
        }
        schedule()
    }

    fun stop() {
        handler.removeCallbacks(tick)
        if (!running) return
        running = false
        holdForVideo = false
        screenKeeper.onSlideshowStop()
    }

    private fun schedule() {
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, config.intervalMillis)
    }
}
