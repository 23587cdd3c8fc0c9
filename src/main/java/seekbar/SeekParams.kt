package seekbar

import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar

/** A seek bar's position while it moves. */
class SeekParams(@JvmField val seekBar: IndicatorSeekBar, @JvmField val progress: Int, @JvmField val fromUser: Boolean)
