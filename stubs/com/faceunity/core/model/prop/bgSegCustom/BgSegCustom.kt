// Stand-in for the FaceUnity SDK's custom-background segmentation prop (com.faceunity.core.model.prop.bgSegCustom.BgSegCustom): the bundle it was loaded from; it renders nothing.
package com.faceunity.core.model.prop.bgSegCustom

import prop.Prop

open class BgSegCustom(bundlePath: String) : Prop(bundlePath)
