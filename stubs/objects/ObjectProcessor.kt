// Stand-in for the FaceUnity SDK's object-tracking prop (objects.ObjectProcessor): the bundle it was loaded from; it renders nothing.
package objects

import prop.Prop

open class ObjectProcessor(bundlePath: String) : Prop(bundlePath)
