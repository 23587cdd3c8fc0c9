// Stand-in for the FaceUnity SDK's object-tracking prop (objects.ObjectProcessor): the bundle it was loaded from; it renders nothing.
package objects

import prop.Prop

open class ObjectProcessor(bundlePath: String) : Prop(bundlePath) {
    /** The outline's strength, drawing mode and colour, as the app set them. */
    var strength: Double = 0.0
    var mode: Int = 0
    var color: Color = Color(0.0, 0.0, 0.0)

    data class Color(val red: Double, val green: Double, val blue: Double)
}
