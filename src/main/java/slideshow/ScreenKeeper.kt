package slideshow

/** Told when a slideshow starts and stops, to keep the screen on and go full screen meanwhile. */
interface ScreenKeeper {
    fun onSlideshowStart()
    fun onSlideshowStop()
}
