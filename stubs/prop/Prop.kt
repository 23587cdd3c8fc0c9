// Stand-in for the FaceUnity SDK's loaded effect prop (prop.Prop): the bundle it was loaded from; it renders nothing.
package prop

open class Prop(val bundlePath: String)
