package util

import android.annotation.SuppressLint
import android.os.Build

/**
 * Tells which vendor's Android the device runs, from the build and its system properties.
 */
object RomUtils {
    @JvmStatic
    fun isMeizu(): Boolean = Build.MANUFACTURER.equals("meizu", ignoreCase = true) ||
        Build.DISPLAY.orEmpty().contains("flyme", ignoreCase = true)

    /** True when any of the system properties is set. */
    @JvmStatic
    fun hasSystemProperties(vararg keys: String): Boolean = keys.any { !property(it).isNullOrEmpty() }

    @SuppressLint("PrivateApi")
    private fun property(key: String): String? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String?
    } catch (e: Exception) {
        null
    }
}
