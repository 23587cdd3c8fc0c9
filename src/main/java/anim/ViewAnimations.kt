package anim

import android.view.View

/**
 * Slides bottom panels in and out.
 */
object ViewAnimations {

    private const val DURATION_MS = 200L

    /**
     * Makes the view visible and slides it up from below its own bottom edge.
     */
    fun show(view: View) {
        view.animate().cancel()
        view.visibility = View.VISIBLE
        view.translationY = view.height.toFloat()
        view.animate().translationY(0f).setStartDelay(0L).setDuration(DURATION_MS).withEndAction(null).start()
    }

    /**
     * After startDelay, slides the view down out of sight, hides it and then runs endAction.
     */
    fun hide(view: View, startDelay: Long, endAction: () -> Unit) {
        view.animate().cancel()
        view.animate()
            .translationY(view.height.toFloat())
            .setStartDelay(startDelay)
            .setDuration(DURATION_MS)
            .withEndAction {
                view.visibility = View.GONE
                view.translationY = 0f
                endAction()
            }
            .start()
    }
}
