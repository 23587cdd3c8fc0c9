package listener

import com.fenvaro.tools.patternlocker.PatternLockerView

/**
 * Callbacks of PatternLockerView: a gesture started, the pattern grew by a dot, the finger was
 * lifted on a pattern, or the gesture was cancelled.
 */
interface PatternListener {
    fun onStarted()

    fun onChanged(pattern: List<PatternLockerView.Dot>)

    fun onDetected(pattern: List<PatternLockerView.Dot>)

    fun onReset()
}
