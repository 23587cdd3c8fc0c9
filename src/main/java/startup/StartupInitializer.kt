/*
 * Reads the meta-data of this app's own InitializationProvider entry and passes each class it
 * marks as an androidx.startup Initializer to the shared AppInitializer.
 */
package startup

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import androidx.startup.Initializer
import androidx.startup.InitializationProvider

/**
 * Runs each androidx.startup initializer the manifest names under InitializationProvider.
 * AppInitializer keeps each result, so an initializer that already ran is not run again.
 */
object StartupInitializer {

    @JvmStatic
    fun init(context: Context) {
        val provider = ComponentName(context.packageName, InitializationProvider::class.java.name)
        // If the provider entry is not in the manifest or has no meta-data, init returns without
        // running anything.
        val metaData = try {
            context.packageManager.getProviderInfo(provider, PackageManager.GET_META_DATA).metaData
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return
        val initializer = AppInitializer.getInstance(context)
        for (key in metaData.keySet()) {
            // Only keys whose value is the androidx.startup marker name initializers; any other
            // meta-data is skipped.
            if (metaData.getString(key) != "androidx.startup") continue
            // An unknown class name throws ClassNotFoundException out of init.
            val type = Class.forName(key)
            if (Initializer::class.java.isAssignableFrom(type)) {
                @Suppress("UNCHECKED_CAST")
                initializer.initializeComponent(type as Class<out Initializer<Any>>)
            }
        }
    }
}
