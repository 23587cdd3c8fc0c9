// Stand-in for the FaceUnity SDK's hand-gesture prop (hand.HandProcessor): the bundle it was loaded from; it renders nothing.
package hand

import prop.Prop

open class HandProcessor(bundlePath: String) : Prop(bundlePath)
