package app.preview

/**
 * How the renderer is set up for the editor: how many faces it tracks, from how many faces on it
 * switches to multi-face tracking, and the bundle outline backgrounds are drawn with.
 */
interface SdkConfigurator {
    val faceLimit: Int
    val maxFaces: Int
    fun getBundleName(): String
}

/** The renderer set-up the app uses (the same counts and bundles the SDK is initialised with). */
class EditorSdkConfigurator : SdkConfigurator {
    override val faceLimit: Int = 4
    override val maxFaces: Int = 2
    override fun getBundleName(): String = "effect/segment/human_outline.bundle"
}
