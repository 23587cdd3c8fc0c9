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
        val c = controller
        if (case == 0) {
            if (msg.what == PlayerController.MSG_COMPLETION) {
                c.onCompletionListener?.onCompletion(c.mMediaPlayer)
                return true
            }
            return false
        }
        when (msg.what) {
            PlayerController.MSG_STOP -> {
                // Stopping is valid only once the player has started or paused; a stopped player
                // must be prepared again.
                if (c.isActive() || c.isPaused()) {
                    c.mMediaPlayer.stop()
                    c.state = PlayerController.STATE_STOPPED
                }
                c.prepared = false
            }
            PlayerController.MSG_STOP_PLAYER -> {
                c.mMediaPlayer.release()
                c.state = PlayerController.STATE_IDLE
                c.prepared = false
                Looper.myLooper()?.quitSafely()
            }
            else -> return false
        }
        return true
    }
}
