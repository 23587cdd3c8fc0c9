package util

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import hd.filter.camera.R

/**
 * The camera's sound effects, played by index: 0 focus, 1 recording start, 2 recording stop,
 * 3 shutter.
 */
object CameraSound {

    private val SOUNDS = intArrayOf(
        R.raw.camera_focus,
        R.raw.camera_record_start,
        R.raw.camera_record_stop,
        R.raw.camera_shutter,
    )

    /**
     * Loads the sounds; with enabled false the player stays silent. Null without a context.
     */
    fun create(context: Context?, enabled: Boolean): Player? {
        context ?: return null
        return Player(context.applicationContext, enabled)
    }

    class Player(context: Context, private val enabled: Boolean) {
        private val soundPool = SoundPool.Builder()
            .setMaxStreams(2)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
            )
            .build()
        private val soundIds = SOUNDS.map { soundPool.load(context, it, 1) }

        fun play(index: Int) {
            if (enabled && index in soundIds.indices) {
                soundPool.play(soundIds[index], 1f, 1f, 1, 0, 1f)
            }
        }

        fun release() {
            soundPool.release()
        }
    }
}
