package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

private const val PANEL_DURATION_MS = 200L

/**
 * Shows a bottom panel by sliding it up from below its own height. [onEnd] gets true when the
 * slide was cancelled before it finished.
 */
fun View.showAnimated(onEnd: (Boolean) -> Unit) {
    animate().cancel()
    visibility = View.VISIBLE
    translationY = (if (height > 0) height else resources.displayMetrics.heightPixels).toFloat()
    animate().translationY(0f).setDuration(PANEL_DURATION_MS).setListener(PanelEndListener(onEnd)).start()
}

/**
 * Hides a bottom panel by sliding it down out of view, then takes it out of the layout. [onEnd]
 * gets true when the slide was cancelled (the panel then stays visible).
 */
fun View.hideAnimated(onEnd: (Boolean) -> Unit) {
    animate().cancel()
    animate().translationY(height.toFloat()).setDuration(PANEL_DURATION_MS).setListener(PanelEndListener { canceled ->
        if (!canceled) visibility = View.GONE
        onEnd(canceled)
    }).start()
}

private class PanelEndListener(private val onEnd: (Boolean) -> Unit) : AnimatorListenerAdapter() {
    private var canceled = false

    override fun onAnimationCancel(animation: Animator) {
        canceled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd(canceled)
    }
}
