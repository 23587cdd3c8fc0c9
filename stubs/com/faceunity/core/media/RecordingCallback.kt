// Stand-in for the FaceUnity SDK's video recording callback (shrunk `ca.a_2`): the recorder is ready, the recorded
// time, and the finished file.
package com.faceunity.core.media

import java.io.File

interface RecordingCallback {
    fun onRecordFinished(file: File)
    fun onPrepared()
    fun onProgress(seconds: Long)
}
