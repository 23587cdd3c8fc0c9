// Stand-in for the FaceUnity SDK's face-beauty parameters (shrunk `beauty.EffectParams`): the
// tracking mode and whether face tracking is on.
package beauty

class EffectParams {
    var mode: Int = 2
    var faceTracking: Boolean = false
}
