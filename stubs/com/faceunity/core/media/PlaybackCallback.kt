// Stand-in for the FaceUnity SDK's video playback callback (shrunk `Z9.b_2`): told when a playback has run to its end, or failed.
package com.faceunity.core.media

interface PlaybackCallback {
    fun onPlayFinished()
    fun onPlayError(error: String)
}
