/*
 * Startup initializer with no dependencies that returns the launcher from
 * GalleryLauncher.obtainInstance(). While building it, create launches a coroutine that clears
 * Glide's disk and memory caches if AppSettings asks for it. The launcher is initialized with a
 * CacheDirectoryProvider only when PermissionHelper reports the needed permissions.
 */
package fenvaro.gallery.ui.base.startup

import android.content.Context
import androidx.startup.Initializer
import app.gallery.DispatcherProvider.instance as DispatcherProvider
import app.settings.AppSettings
import app.util2.PermissionHelper.INSTANCE as PermissionHelper
import app.version.Labeled
import com.bumptech.glide.Glide
import gallery.ui.GalleryLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryStartup : Initializer<GalleryLauncher> {

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // An empty list means no other initializer has to run before this one.
        return mutableListOf()
    }

    override fun create(context: Context): GalleryLauncher {
        // Clear the Glide caches once when the settings flag asks for it
        DispatcherProvider.launch {
            AppSettings.getInstance(context).run {
                if (isNeedClearGlideCache()) {
                    val glide = Glide.get(context)
                    // The disk cache is cleared on the IO dispatcher. clearMemory below runs after
                    // withContext returns, back on the dispatcher of the launching scope.
                    withContext(Dispatchers.IO) {
                        glide.clearDiskCache()
                    }
                    glide.clearMemory()
                    // The flag is reset only after both caches are cleared, so a failure before
                    // this point leaves it set.
                    setNeedClearGlideCache(false)
                }
            }
        }
        val starter = GalleryLauncher.obtainInstance()
        // Without permissions the launcher is returned without being initialized.
        if (PermissionHelper.hasPermissions(context)) {
            starter.initialize(context, createCacheProvider(context))
        }
        return starter
    }

    /**
     * 创建缓存文件夹，保证文件夹名称唯一
     */
    private fun createCacheProvider(context: Context): Labeled {
        return CacheDirectoryProvider(context, context.packageName)
    }
}
