package effects

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View

/**
 * Small view effects of the lock screens: press feedback, fade-in and the error shake.
 */
object ViewEffects {

    /**
     * Dims the view while it is pressed, with a key vibration on press when haptic is on. The
     * touch is not consumed, so the view's click listener still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun applyClickEffect(view: View, haptic: Boolean = true) {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate().alpha(0.5f).setDuration(100).start()
                    if (haptic) v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().alpha(1f).setDuration(100).start()
            }
            false
        }
    }

    fun fadeIn(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(300).start()
    }

    /**
     * Shakes the view sideways, as for a wrong password.
     */
    fun playErrorEffect(view: View) {
        val d = 10f * view.resources.displayMetrics.density
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -d, d, -d, d, -d / 2, d / 2, 0f)
            .setDuration(400)
            .start()
    }
}
