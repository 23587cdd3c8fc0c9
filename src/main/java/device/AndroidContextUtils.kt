/*
 * Provides context helpers. getApplication casts the application context. getDeviceId returns the
 * uppercase MD5 hex of ANDROID_ID only for an AdApplication with ads enabled, and otherwise an
 * empty string.
 */
package device

import ads.AdApplication
import android.app.Application
import android.content.Context
import android.provider.Settings
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun Context.getApplication(): Application? {
    return applicationContext as? Application
}

fun Context.getDeviceId(): String {
    var adsId = ""
    val application = getApplication()
    // Any other application type, or ads being disabled, leaves adsId empty.
    if (application is AdApplication && application.isAdEnabled) {
        var deviceId = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )!!
        deviceId = md5Hex(deviceId).uppercase()
        adsId = deviceId
    }
    return adsId
}

fun md5Hex(deviceId: String): String {
    try {
        val messageDigest = MessageDigest.getInstance("MD5")
        messageDigest.update(deviceId.toByteArray())
        val resultByteArray = messageDigest.digest()
        val sb = StringBuilder()
        for (b in resultByteArray) {
            // The mask maps negative bytes into 0..255, so -1 becomes "ff" rather than a
            // sign-extended value.
            var token = Integer.toHexString(0xFF and b.toInt())
            // Pads single digits, so 0x0A gives "0a" and each byte adds two characters.
            while (token.length < 2) {
                token = "0$token"
            }
            sb.append(token)
        }
        return sb.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    // Reached only when MD5 is unavailable.
    return ""
}
