/*
 * Shows a second-by-second countdown that animates the number on each tick, plays sounds near the
 * end and runs a callback at zero. start stores the callback and calls showCount, which displays
 * the value and posts a delayed message. TickHandler then decrements remainingSeconds on the main
 * thread and calls showCount again until it reaches zero. remainingSeconds above zero means
 * running; cancel and detaching stop the chain by removing the pending message.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import app.ui.binding.TextPairBinding2
import app.checksum.ArrayIds
import app.checksum.AttrIds
import app.checksum.IntegerIds
import androidx.asynclayoutinflater.view.AsyncLayoutInflater

class CountDownView(mContext: Context, attrs: AttributeSet?) :
    FrameLayout(mContext, attrs) {

    private val hostContext: Context = mContext
    private val tickAnimation: Animation = AnimationUtils.loadAnimation(mContext, AttrIds.attrFaceUnity)
    private var binding: TextPairBinding2? = null
    private var remainingSeconds = 0
    private var soundEnabled = false
    private val handler = TickHandler()
    private var finishCallback: () -> Unit = {}
    private var soundPool: SoundPool? = null
    private var tickSoundId = 0
    private var finishSoundId = 0

    init {
        // The layout inflates asynchronously, so binding is null until it arrives. showCount only
        // updates the text once binding is set.
        AsyncLayoutInflater(mContext).inflate(IntegerIds.countDownLayout, this, { view, _, _ ->
            addView(view)
            binding = TextPairBinding2.bind(view)
        })
        soundPool = SoundPool(1, 3, 0).apply {
            tickSoundId = load(mContext, ArrayIds.tickSound, 1)
            finishSoundId = load(mContext, ArrayIds.finishSound, 1)
        }
    }

    /**
     * Stops a running countdown and hides the view without calling the finish callback.
     */
    fun cancel() {
        if (remainingSeconds > 0) {
            remainingSeconds = 0
            handler.removeMessages(1)
            visibility = INVISIBLE
        }
    }

    /**
     * Unlike cancel, this calls the stored callback even when nothing is running.
     */
    fun cancelAndFinish() {
        if (remainingSeconds > 0) {
            remainingSeconds = 0
            handler.removeMessages(1)
            visibility = INVISIBLE
        }
        finishCallback()
    }

    val isRunning: Boolean
        get() = remainingSeconds > 0

    fun start(sec: Int, playSound: Boolean, finishCallback: () -> Unit) {
        // A value of 1 or less finishes at once, without showing anything or changing visibility.
        if (sec <= 1) {
            Log.w(TAG, "Invalid input for countdown timer: $sec seconds")
            finishCallback()
        } else {
            soundEnabled = playSound
            visibility = VISIBLE
            this.finishCallback = finishCallback
            showCount(sec)
        }
    }

    fun showCount(newVal: Int) {
        remainingSeconds = newVal
        // Zero ends the countdown: the view hides and the callback runs, with no further message
        // posted.
        if (newVal == 0) {
            visibility = INVISIBLE
            finishCallback()
        } else if (binding != null) {
            val text = String.format(resources.configuration.locale, /* format = */ "%d", newVal)
            binding!!.secondText.text = text
            // Resetting and clearing first restarts the animation each second, even if the
            // previous run has not ended.
            tickAnimation.reset()
            binding!!.secondText.clearAnimation()
            binding!!.secondText.startAnimation(tickAnimation)
            if (soundEnabled) {
                // Sounds play only on the last three values: a tick at 3 and 2 and the finish
                // sound at 1. E.g. start(5) shows 5, 4, 3, 2, 1 and finishes about five seconds
                // after start.
                if (newVal == 1) {
                    soundPool?.play(finishSoundId, 1.0f, 1.0f, 0, 0, 1.0f)
                } else if (newVal <= 3) {
                    soundPool?.play(tickSoundId, 1.0f, 1.0f, 0, 0, 1.0f)
                }
            }
            handler.sendEmptyMessageDelayed(TICK_MSG, 1000L)
        } else {
            // Before the layout arrives, the count keeps running without text updates, so
            // inflation does not delay the timing.
            handler.sendEmptyMessageDelayed(TICK_MSG, 1000L)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        soundPool?.release()
        // Dropping pending ticks means a countdown still running at detach never calls its finish
        // callback.
        handler.removeCallbacksAndMessages(null)
    }

    fun setOrientation(orientation: Int) {
        // Counter-rotates the number, e.g. 90 gives -90 degrees; this has no effect before the
        // layout is bound.
        binding?.secondText?.rotation = -orientation.toFloat()
    }

    private inner class TickHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            if (message.what == TICK_MSG) {
                remainingSeconds -= 1
                showCount(remainingSeconds)
            }
        }
    }

    companion object {
        private const val TAG = "CountDownView"
        private const val TICK_MSG = 1
    }
}
