package host

import android.animation.ValueAnimator
import com.fenvaro.lib.photos.editor.PhotoEditorActivity

/**
 * Steps of the editor's bar animations: kind 0 slides the toolbar, kind 1 sizes it, kind 2 fades
 * the sticker panel in.
 */
class AnimatorListener(@JvmField val activity: PhotoEditorActivity, @JvmField val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> activity.toolbar.translationY = animation.animatedValue as Float
            1 -> {
                val params = activity.toolbar.layoutParams
                params.height = animation.animatedValue as Int
                activity.toolbar.layoutParams = params
            }
            2 -> activity.stickerContainer.alpha = animation.animatedFraction
        }
    }
}
