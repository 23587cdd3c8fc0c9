package editing

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.WindowManager
import com.fenvaro.lib.photos.editor.PhotoEditorActivity

/**
 * The editor screen's messages: 1 reloads the single photo just picked; 3 lets the screen turn
 * off again once the user has been idle for the system's screen-off time.
 */
class EditorHandler(private val activity: PhotoEditorActivity) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> activity.setupEditorType(activity.editorTypeName, false)
            3 -> {
                val idle = System.currentTimeMillis() - activity.lastTouchTime
                val timeout = if (activity.screenOffTimeout > 0) activity.screenOffTimeout.toLong() else SHORT_TIMEOUT
                if (idle >= timeout) {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    activity.keepScreenPending = true
                } else {
                    sendEmptyMessageDelayed(3, 1000L)
                }
            }
        }
    }

    companion object {
        /** Idle time after which the screen may turn off when the system setting cannot be read. */
        const val SHORT_TIMEOUT = 30000L
    }
}
