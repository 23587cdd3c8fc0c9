package callbacks

import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar
import seekbar.SeekParams

/** Follows an IndicatorSeekBar. */
interface SeekChangeListener {
    fun onSeeking(params: SeekParams)

    fun onStartTrackingTouch(bar: IndicatorSeekBar) {}

    fun onStopTrackingTouch(bar: IndicatorSeekBar)
}
