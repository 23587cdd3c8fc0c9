// Stand-in for the FaceUnity SDK's render listener (shrunk `events.PreviewEventListener`).
package events

import pipeline.EffectPipeline
import pipeline.FrameData
import pipeline.FrameOutput

interface PreviewEventListener {
    fun onEffectsUpdated()
    fun onVideoModeSelected()
    fun onImageModeSelected()
    fun onFrameSizeChanged(width: Int, height: Int)
    fun onPipelineChanged(pipeline: EffectPipeline)
    fun onFrameOutput(outputData: FrameOutput, frameData: FrameData)
}
