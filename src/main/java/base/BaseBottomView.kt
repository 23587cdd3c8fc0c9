package base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import dagger.hilt.internal.UnsafeCasts

/**
 * Hilt base of CameraBottomView: a frame that holds the inflated mode selector, whose fields are
 * injected from the view component of its activity while it is constructed, so they are set
 * before the subclass's own initialisers run.
 */
abstract class BaseBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GeneratedComponentManagerHolder {

    private var componentManager: ViewComponentManager? = null
    private var injected = false

    init {
        inject()
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override fun componentManager(): ViewComponentManager =
        componentManager ?: ViewComponentManager(this, false).also { componentManager = it }

    private fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as Injector).injectCameraBottomView(UnsafeCasts.unsafeCast(this))
        }
    }

    /** What the view component does for CameraBottomView. */
    interface Injector {
        fun injectCameraBottomView(view: CameraBottomView)
    }
}
