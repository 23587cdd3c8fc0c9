// Stand-in for the FaceUnity SDK's body-pose prop (pose.PoseProcessor): the bundle it was loaded from; it renders nothing.
package pose

import prop.Prop

open class PoseProcessor(bundlePath: String) : Prop(bundlePath)
