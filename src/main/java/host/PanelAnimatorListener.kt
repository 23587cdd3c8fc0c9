package host

import android.animation.ValueAnimator
import android.view.View
import androidx.fragment.app.Fragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity

/**
 * Steps of a tool panel's animation: kind 0 fades the panel in, kind 1 fades it out and removes
 * it, kind 2 does the same for the sticker panel.
 */
class PanelAnimatorListener(
    @JvmField val activity: PhotoEditorActivity,
    @JvmField val fragment: Fragment?,
    @JvmField val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedFraction
        when (kind) {
            0 -> activity.subMenuContainer.alpha = fraction
            1 -> {
                activity.subMenuContainer.alpha = 1f - fraction
                if (fraction >= 1f) {
                    activity.removeFragment(fragment)
                    activity.subMenuContainer.alpha = 1f
                }
            }
            2 -> {
                activity.stickerContainer.alpha = 1f - fraction
                if (fraction >= 1f) {
                    activity.removeFragment(fragment)
                    activity.stickerContainer.visibility = View.GONE
                }
            }
        }
    }
}
