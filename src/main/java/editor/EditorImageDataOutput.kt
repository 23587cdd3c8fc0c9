package editor

import com.fenvaro.media.matrix.proc.output.ImageDataOutput

/** The image output of the editor's processor; the frames it receives go to the filter manager's bitmap. */
class EditorImageDataOutput(val filterManager: EditorFilterManager) : ImageDataOutput()
