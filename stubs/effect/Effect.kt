// Stand-in for the FaceUnity SDK's effect handle (effect.Effect): the bundle an effect comes from.
package effect

open class Effect(val bundlePath: String)
