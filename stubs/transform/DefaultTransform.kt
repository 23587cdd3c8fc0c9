// Stand-in for the FaceUnity SDK's default texture transform (shrunk `transform.DefaultTransform`).
package transform

object DefaultTransform {
    @JvmField
    val transformMatrix = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f)
}
