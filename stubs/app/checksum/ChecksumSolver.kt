// Stand-in for the FaceUnity licence the app recovers at run time: there is no licence here, so it
// gives an empty key, which the SDK stand-in (render.EffectSdk) refuses.
package app.checksum

object ChecksumSolver {
    fun recoverBytes(): ByteArray = ByteArray(0)
}
