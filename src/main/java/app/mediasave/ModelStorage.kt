package app.mediasave

/**
 * Where the FaceUnity AI model bundles are kept: the "model" folder of the app's assets, beside
 * which FuSdkInitConfigurator names each bundle.
 */
object ModelStorage {
    fun defaultDir(): String = "model"
}
