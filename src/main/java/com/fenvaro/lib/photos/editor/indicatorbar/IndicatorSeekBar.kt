/*
 * A platform seek bar fixed at 0 to 100. It registers itself as its own change listener and
 * forwards each event to one SeekChangeListener, wrapping progress changes in SeekParams.
 */
package com.fenvaro.lib.photos.editor.indicatorbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import callbacks.SeekChangeListener
import seekbar.SeekParams

/**
 * The editor's seek bar (0 to 100): a platform seek bar that reports to a SeekChangeListener.
 */
class IndicatorSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs), SeekBar.OnSeekBarChangeListener {
    private var listener: SeekChangeListener? = null

    init {
        max = 100
        // Registered once at construction; until a listener is set, events are dropped.
        super.setOnSeekBarChangeListener(this)
    }

    fun setOnSeekChangeListener(listener: SeekChangeListener?) {
        this.listener = listener
    }

    fun setProgress(progress: Float) {
        // The fraction is cut off, so 42.9 becomes 42; values outside 0 to 100 are clamped by the
        // seek bar.
        setProgress(progress.toInt())
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // fromUser tells a drag apart from a setProgress call.
        listener?.onSeeking(SeekParams(this, progress, fromUser))
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        listener?.onStartTrackingTouch(this)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        listener?.onStopTrackingTouch(this)
    }
}
