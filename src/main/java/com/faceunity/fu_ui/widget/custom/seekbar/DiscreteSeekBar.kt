package com.faceunity.fu_ui.widget.custom.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * The panels' 0..100 intensity slider. It reports changes through OnProgressChangeListener and
 * marks the "outstanding point" (the original value, as a fraction of the track) with a dot.
 */
class DiscreteSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    interface OnProgressChangeListener {
        fun onProgressChanged(bar: DiscreteSeekBar?, value: Int, fromUser: Boolean)
        fun onStartTrackingTouch(bar: DiscreteSeekBar?)
        fun onStopTrackingTouch(bar: DiscreteSeekBar?)
    }

    private var listener: OnProgressChangeListener? = null
    private var outstandingPoint = -1f
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        max = 100
        super.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                listener?.onProgressChanged(this@DiscreteSeekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                listener?.onStartTrackingTouch(this@DiscreteSeekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                listener?.onStopTrackingTouch(this@DiscreteSeekBar)
            }
        })
    }

    fun setOnProgressChangeListener(listener: OnProgressChangeListener?) {
        this.listener = listener
    }

    /** A fraction of the track (0..1); values past 1 are read as a percentage. */
    fun setOutstandingPointPosition(position: Float) {
        outstandingPoint = if (position > 1f) position / 100f else position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (outstandingPoint in 0f..1f) {
            val track = width - paddingLeft - paddingRight
            pointPaint.color = currentTextColor()
            canvas.drawCircle(paddingLeft + track * outstandingPoint, height / 2f, height / 8f, pointPaint)
        }
    }

    private fun currentTextColor(): Int = if (isActivated) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
}
