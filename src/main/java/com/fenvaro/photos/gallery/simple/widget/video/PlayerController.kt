/*
 * Wraps a MediaPlayer whose commands are posted as messages to a dedicated HandlerThread, while
 * completion notices go to the main looper. Both handlers use HandlerCallback instances. A
 * lifecycle owner drives setup and teardown. onCreate must run before any other call, since it
 * fills the lateinit player and player handler. Reads such as duration and position are gated on
 * the state field and return -1 outside the started, stopped, buffering and paused states.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import e8.HandlerCallback
import e8.InAppBillingManager

class PlayerController(context: Context) : MediaPlayer.OnCompletionListener, DefaultLifecycleObserver {

    lateinit var mMediaPlayer: MediaPlayer

    private val mainHandler = Handler(Looper.getMainLooper(), HandlerCallback(this, 0))
    /**
     * This callback is attached to the player-thread handler created in onCreate.
     */
    private val playerCallback = HandlerCallback(this, 1)
    lateinit var mPlayerHandler: Handler

    var context: Context = context
    var listener: InAppBillingManager? = null

    var uri: Uri? = null
    var state = STATE_IDLE
    var onCompletionListener: MediaPlayer.OnCompletionListener? = null
    var onErrorListener: MediaPlayer.OnErrorListener? = null
    var onPreparedListener: MediaPlayer.OnPreparedListener? = null
    var prepared = false
    var muted = true

    override fun onCreate(owner: LifecycleOwner) {
        val playerThread = HandlerThread("gallery-media-player")
        playerThread.start()
        // Messages sent to mPlayerHandler run on the gallery-media-player thread, off the main
        // thread.
        mPlayerHandler = Handler(playerThread.looper, playerCallback)

        mMediaPlayer = MediaPlayer()
        mMediaPlayer.apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setScreenOnWhilePlaying(true)
            setOnCompletionListener(this@PlayerController)
        }

        state = STATE_IDLE
    }

    /**
     * This returns -1 when the player is not active or paused, or when the MediaPlayer throws
     * IllegalStateException.
     */
    fun getDuration(): Int = when {
        isActive() || isPaused() -> {
            try {
                mMediaPlayer.duration
            } catch (e: IllegalStateException) {
                "Player IllegalStateException:${e.message}"
                -1
            }
        }
        else -> -1
    }

    fun getCurrentPosition(): Int = when {
        isActive() || isPaused() -> {
            try {
                mMediaPlayer.currentPosition
            } catch (e: IllegalStateException) {
                "Player IllegalStateException:${e.message}"
                -1
            }
        }
        else -> -1
    }

    fun isActive(): Boolean {
        // STOPPED counts as active, so after completion the duration and position stay readable.
        return state == STATE_STARTED || state == STATE_STOPPED || state == STATE_BUFFERING
    }

    fun isPaused(): Boolean {
        return state == STATE_PAUSED
    }

    fun stop() {
        // Clearing every pending message first keeps the stop from waiting behind queued commands.
        mPlayerHandler.removeCallbacksAndMessages(null)
        mPlayerHandler.sendEmptyMessage(MSG_STOP)
    }

    fun setMute(value: Boolean) {
        muted = value
        // muted is always stored, but volume changes only while active or paused.
        if (isActive() || isPaused()) {
            when (muted) {
                true -> mMediaPlayer.setVolume(0f, 0f)
                else -> mMediaPlayer.setVolume(1f, 1f)
            }
        }
    }

    companion object {
        var instance: PlayerController? = null
            private set

        /**
         * State and message codes are separate sets, so the value 5 means STATE_STARTED in one and
         * MSG_FINISH in the other.
         */
        val STATE_IDLE = 1
        val STATE_BUFFERING = 3
        val STATE_PAUSED = 4
        val STATE_STARTED = 5
        val STATE_STOPPED = 7

        val MSG_FINISH = 5
        val MSG_STOP = 6
        val MSG_STOP_PLAYER = 9

        val MSG_COMPLETION = 19
        val MSG_UPDATE_TIME = 20
    }

    override fun onCompletion(player: MediaPlayer) {
        state = STATE_STOPPED
        mainHandler.removeMessages(MSG_UPDATE_TIME)
        // Any pending MSG_COMPLETION is removed before a new one is sent, so the main thread gets
        // one completion notice per finish.
        mPlayerHandler.removeMessages(MSG_FINISH)
        mainHandler.removeMessages(MSG_COMPLETION)
        mainHandler.sendEmptyMessage(MSG_COMPLETION)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // All queued player work is dropped, so MSG_STOP_PLAYER is the last message the player
        // thread handles.
        mPlayerHandler.removeCallbacksAndMessages(null)
        mainHandler.removeMessages(MSG_UPDATE_TIME)
        mPlayerHandler.sendEmptyMessage(MSG_STOP_PLAYER)
    }
}
