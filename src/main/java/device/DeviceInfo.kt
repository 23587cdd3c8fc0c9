package device

import android.app.ActivityManager
import android.content.Context

/**
 * How much picture work the device can take: 0 for low-memory devices, then 1 to 3 by memory
 * class.
 */
object DeviceInfo {
    /** The last type read by [deviceType]; 1 (phone) before any screen has read it. */
    internal var lastType = 1

    @JvmStatic
    fun getDeviceType(): Int = lastType

    @JvmStatic
    fun getLevel(context: Context): Int {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (manager.isLowRamDevice) {
            return 0
        }
        val memoryClass = manager.largeMemoryClass
        return when {
            memoryClass >= 512 -> 3
            memoryClass >= 256 -> 2
            else -> 1
        }
    }
}

/** The kind of device the gallery lays out for: 2 on a tablet-sized screen, else 1 (phone). */
fun Context.deviceType(): Int =
    (if (resources.configuration.smallestScreenWidthDp >= 600) 2 else 1).also { DeviceInfo.lastType = it }
