package e8

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.fenvaro.photos.gallery.simple.widget.video.PlayerController

/**
 * The message handling of a PlayerController: case 0 runs on the main thread (completion goes to
 * the controller's completion listener), case 1 on the player thread (stop, and the shutdown that
 * releases the player and ends the thread). Only the messages the controller sends are handled.
 */
class HandlerCallback(private val controller: PlayerController, private val case: Int) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        if (case == 0) {
            if (msg.what == PlayerController.MSG_COMPLETION) {
                controller.onCompletionListener?.onCompletion(controller.mMediaPlayer)
                return true
            }
            return false
        }
        when (msg.what) {
            PlayerController.MSG_STOP -> {
                // Stopping is valid only once the player has started or paused; a stopped player
                // must be prepared again.
                if (controller.isActive() || controller.isPaused()) {
                    controller.mMediaPlayer.stop()
                    controller.state = PlayerController.STATE_STOPPED
                }
                controller.prepared = false
            }
            PlayerController.MSG_STOP_PLAYER -> {
                controller.mMediaPlayer.release()
                controller.state = PlayerController.STATE_IDLE
                controller.prepared = false
                Looper.myLooper()?.quitSafely()
            }
            else -> return false
        }
        return true
    }
}
