// Stand-in for the FaceUnity SDK's entry point (shrunk `render.EffectSdk`): setting it up needs a
// licence, and with none to give it refuses, so the app runs without face effects.
package render

import android.content.Context
import app.callback.EventListener

object EffectSdk {
    /** The SDK answers a rejected licence with this code. */
    const val ERROR_LICENCE = 1

    fun initialize(context: Context, licence: ByteArray, listener: EventListener) {
        listener.onEventEnd(ERROR_LICENCE, "licence refused")
        throw IllegalStateException("FaceUnity licence refused")
    }
}
