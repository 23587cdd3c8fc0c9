package app.media.storage

import app.camera.settings.MmkvPreferences
import app.checksum.CameraNavigator
import app.checksum.CameraNavigatorImpl

/**
 * Where stickers and makeup bundles come from and go to: the download server's addresses (from the
 * app's base-URL setting) and the folder name they are kept under.
 */
interface AppConfigures {
    /** Whether the renderer's resources may be fetched. */
    fun isFuReady(): Boolean

    fun getApiHost(): String = getBaseUrl(true)

    fun getResourceUrl(): String = getBaseUrl(true) + getFolderName() + "/"

    fun getConfigUrl(): String = getResourceUrl() + "sticker_config.json"

    fun getCdnUrl(): String = getBaseUrl(false)

    /** The base-URL setting; the server's default address when it is not set. */
    fun getBaseUrl(secure: Boolean): String =
        MmkvPreferences.getString(CameraNavigatorImpl.KEY_BASE_URL, "")?.takeIf { it.isNotEmpty() }
            ?: CameraNavigator.Defaults.getDefaultBaseUrl(null)

    fun getFolderName(): String = "sticker"

    companion object {
        /** The address downloads are made under. */
        @JvmStatic
        fun getBasePath(appConfigures: AppConfigures, secure: Boolean = false): String = appConfigures.getBaseUrl(secure)
    }
}
