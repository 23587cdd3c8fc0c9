// Stand-in for the FaceUnity SDK's touch-driven prop (com.faceunity.camera.customProp.TouchProp): keeps the touch parameters it is given.
package com.faceunity.camera.customProp

import prop.Prop

open class TouchProp(bundlePath: String) : Prop(bundlePath) {

    val touchParams = HashMap<String, Float>()

    fun setTouchParam(key: String, value: Float) {
        touchParams[key] = value
    }
}
