package controller

import editing.AspectRatio

/** Told when the user picks another canvas ratio; null is the free ratio. */
interface RatioChangeListener {
    fun onRatioChanged(position: Int, ratio: AspectRatio?)
}
