/*
 * Text view that shows a countdown. start cancels any running timer and then starts a
 * CountDownTimer that ticks every second. Each tick splits the remaining milliseconds into hours,
 * minutes and seconds, and onFinish writes zero. Because start cancels first, only one timer ever
 * writes the text.
 */
package fenvaro.iab.lib.vip.utils.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

class _CountdownView : AppCompatTextView {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  private var timer: TickTimer? = null

  fun start(millisInFuture: Long) {
    cancel()
    TickTimer(millisInFuture).also {
      timer = it
      it.start()
    }
  }

  fun cancel() {
    timer?.cancel()
    timer = null
  }

  private inner class TickTimer(millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000L) {

    private val secondMillis = 1000
    private val minuteMillis = 60 * secondMillis
    private val hourMillis = 60 * minuteMillis

    override fun onFinish() {
      text = "00:00:00"
    }

    override fun onTick(millisUntilFinished: Long) {
      // Example: 3,725,000 ms gives 1 hour, leaves 125,000 ms for 2 minutes, then 5 seconds, shown
      // as 01 : 02 : 05; hours are not capped at 24.
      val hours: Long = millisUntilFinished / hourMillis
      val minutes: Long = millisUntilFinished.minus(hours * hourMillis) / minuteMillis
      val seconds: Long = millisUntilFinished.minus(hours * hourMillis)
        .minus(minutes * minuteMillis) / secondMillis

      text = String.format(Locale.US, "%02d : %02d : %02d", hours, minutes, seconds)
    }

  }

}
