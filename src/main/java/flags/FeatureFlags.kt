package flags

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object FeatureFlags {

    /** The promotion SDK's gift icons; this build has no promotion service, so they stay hidden. */
    @JvmStatic
    val isGiftEnabled: Boolean = false

    /** The name of the process this runs in, or null when it cannot be found. */
    @JvmStatic
    fun getProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
