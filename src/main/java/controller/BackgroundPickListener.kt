package controller

/** Told whether the picker opened from the background panel came back with a picture. */
interface BackgroundPickListener {
    fun onPicked(picked: Boolean)
}
