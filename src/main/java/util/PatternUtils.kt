package util

import com.fenvaro.tools.patternlocker.PatternLockerView

/**
 * The stored pattern password: each dot as its cell number (row * dotCount + column), in drawing
 * order. Setting and unlocking both go through this, so they compare the same strings.
 */
object PatternUtils {
    fun patternToString(view: PatternLockerView, pattern: List<PatternLockerView.Dot>): String =
        pattern.joinToString("") { (it.row * view.dotCount + it.column).toString() }
}
