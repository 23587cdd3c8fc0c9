/*
 * A text view that runs a CountDownTimer after start and switches between the normal text and the
 * count-down text. The chainable setters return the view, and the display reads them on every
 * tick. The end of the count is kept as a wall-clock time in endAt. With keepCountDown it is also
 * kept in shared preferences under a key built from the view's id. onAttachedToWindow reads it
 * back to resume the count, or to finish it if the time passed while the view was detached.
 * Detaching cancels the timer but keeps the end time.
 */
package com.fenvaro.notes.encryption.weight

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.concurrent.TimeUnit

/**
 * Text link that counts down after start(): it shows the count-down text (a format with one
 * number) while counting and the normal text otherwise. With keepCountDown the end time is kept,
 * so a view created again during the count carries on from where it was.
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var normalText: String = ""
    private var countDownFormat: String = "%d"
    private var keepCountDown = false
    private var clickableWhileCounting = false
    private var showFormattedTime = false
    private var timeUnit: TimeUnit = TimeUnit.SECONDS
    private var onStart: (() -> Unit)? = null
    private var onTick: ((Long) -> Unit)? = null
    private var onFinish: (() -> Unit)? = null
    private var timer: CountDownTimer? = null
    /**
     * Wall-clock end of the current count in milliseconds, or 0 when none; it survives detaching
     * so reattaching can resume.
     */
    private var endAt = 0L

    var isCounting = false
        private set

    fun setNormalText(text: String): CountDownTextView {
        normalText = text
        if (!isCounting) setText(text)
        return this
    }

    fun setCountDownText(format: String): CountDownTextView {
        countDownFormat = format
        return this
    }

    fun setKeepCountDown(keep: Boolean): CountDownTextView {
        keepCountDown = keep
        return this
    }

    fun setClickableWhileCounting(clickable: Boolean): CountDownTextView {
        clickableWhileCounting = clickable
        return this
    }

    fun setShowFormattedTime(formatted: Boolean): CountDownTextView {
        showFormattedTime = formatted
        return this
    }

    fun setTimeUnit(unit: TimeUnit): CountDownTextView {
        timeUnit = unit
        return this
    }

    fun setOnCountDownStartListener(listener: () -> Unit): CountDownTextView {
        onStart = listener
        return this
    }

    fun setOnCountDownTickListener(listener: (Long) -> Unit): CountDownTextView {
        onTick = listener
        return this
    }

    fun setOnCountDownFinishListener(listener: () -> Unit): CountDownTextView {
        onFinish = listener
        return this
    }

    /**
     * Counts down from time, given in the time unit.
     */
    fun start(time: Long) {
        val millis = timeUnit.toMillis(time)
        // Wall-clock time, so a stored end still means the same moment to a new view instance:
        // start(60) in seconds sets the end 60000 ms from now.
        endAt = System.currentTimeMillis() + millis
        if (keepCountDown) store().edit().putLong(storeKey(), endAt).apply()
        run(millis)
    }

    private fun run(millis: Long) {
        timer?.cancel()
        isCounting = true
        onStart?.invoke()
        // The text is set before the timer starts, so the count shows at once.
        showRemaining(millis)
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                showRemaining(millisUntilFinished)
                // The listener gets the remaining time in the chosen unit, truncated: 1500 ms in
                // seconds gives 1, while the text shows 2.
                onTick?.invoke(timeUnit.convert(millisUntilFinished, TimeUnit.MILLISECONDS))
            }

            override fun onFinish() {
                stopCounting()
                onFinish?.invoke()
            }
        }.start()
    }

    private fun showRemaining(millis: Long) {
        // Rounds up to whole seconds, so 1500 ms shows 2 and the final second shows 1, not 0.
        val seconds = (millis + 999) / 1000
        // Formatted mode gives minutes and seconds, so 125 seconds becomes 02:05. Otherwise the
        // seconds are converted to the time unit, truncating: 125 seconds in MINUTES gives 2.
        val time: Any = if (showFormattedTime) String.format("%02d:%02d", seconds / 60, seconds % 60)
        else timeUnit.convert(seconds, TimeUnit.SECONDS)
        // In formatted mode the value is a string, so %d is replaced as text; String.format with
        // %d would throw on a string.
        text = if (showFormattedTime) countDownFormat.replace("%d", time.toString()) else String.format(countDownFormat, time)
    }

    private fun stopCounting() {
        isCounting = false
        timer = null
        endAt = 0L
        // Removes the stored end so a later attach doesn't resume a finished count.
        if (keepCountDown) store().edit().remove(storeKey()).apply()
        text = normalText
    }

    override fun performClick(): Boolean {
        // While counting, the click listener doesn't run unless clicks were allowed, and the click
        // reports false.
        if (isCounting && !clickableWhileCounting) return false
        return super.performClick()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onDetachedFromWindow clears isCounting, so a view that comes back always runs this
        // check.
        if (!isCounting) {
            // Without keepCountDown, only this instance's endAt can resume the count; a new
            // instance starts at 0 and stays idle.
            val end = if (keepCountDown) store().getLong(storeKey(), 0L) else endAt
            val left = end - System.currentTimeMillis()
            // Resumes with the time that is left. If the end passed while detached and endAt was
            // set, the count is finished now, and onFinish runs then.
            if (left > 0) run(left)
            else if (endAt > 0) {
                stopCounting()
                onFinish?.invoke()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling doesn't call onFinish and leaves endAt set, so reattaching resumes the count.
        timer?.cancel()
        timer = null
        isCounting = false
    }

    private fun store() = context.getSharedPreferences("count_down_text_view", Context.MODE_PRIVATE)

    private fun storeKey() = "end_$id"
}
