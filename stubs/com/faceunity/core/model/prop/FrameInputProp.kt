// Stand-in for the FaceUnity SDK's prop that draws from camera frames (shrunk `la.a_2`): keeps the last frame it is
// given; it renders nothing.
package com.faceunity.core.model.prop

import prop.Prop

open class FrameInputProp(bundlePath: String) : Prop(bundlePath) {
    var lastFrame: ByteArray? = null
        private set

    fun setInputFrame(bytes: ByteArray, rotation: Int, type: Int) {
        lastFrame = bytes
    }
}
