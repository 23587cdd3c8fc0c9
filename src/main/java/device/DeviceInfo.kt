package device

import android.app.ActivityManager
import android.content.Context

/**
 * How much picture work the device can take: 0 for low-memory devices, then 1 to 3 by memory
 * class.
 */
object DeviceInfo {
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
