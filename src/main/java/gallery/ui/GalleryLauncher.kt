/*
 * Starts the gallery library screens with GalleryConfig settings and intent extras, and runs
 * shared background setup once through a lazily created singleton. openLibrary and openDetail
 * write GalleryConfig before starting the activity, so the values are already set when the target
 * screen starts. The "key-full-screen" extra carries enableEditor and is the same key
 * BaseGalleryActivity reads.
 */
package gallery.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import settings.AlbumNames
import app.gallery.DispatcherProvider.instance as DispatcherProvider
import app.gallery.data.MediaRepository3
import app.version.Labeled
import fenvaro.gallery.ui.base.libs.GalleryLibsActivity
import fenvaro.gallery.ui.base.libs.GalleryLibsDetailActivity
import kotlinx.coroutines.launch

open class GalleryLauncher {

    /**
     * Set on the calling thread right after the coroutine is launched, not when the background
     * work finishes.
     */
    private var initialized = false

    companion object {
        private var instance: GalleryLauncher? = null

        /**
         * Creates the single instance on first use with a double-checked block; later calls return
         * the same object.
         */
        @Synchronized
        fun obtainInstance(): GalleryLauncher {
            instance ?: synchronized(GalleryLauncher::class::java) {
                instance ?: GalleryLauncher().also { instance = it }
            }
            return instance!!
        }

        /**
         * enableEditor becomes the full-screen extra; span count 5 and column count 4 are written
         * to the shared GalleryConfig before launch.
         */
        fun openLibrary(
            context: Context,
            enableEditor: Boolean = false,
        ) {
            val intent = Intent(context, GalleryLibsActivity::class.java)
            GalleryConfig.setHideActionBar(true)
            GalleryConfig.setShowCollageButton(false)
            GalleryConfig.setSpanCount(5)
            GalleryConfig.setShowRecyclerCheck(true)
            GalleryConfig.setColumnCount(4)
            val bundle = Bundle()
            bundle.putBoolean("key-full-screen", enableEditor)
            bundle.putBoolean("key-show-recycler_check", true)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * The media uri travels as the intent data rather than as an extra; albumPath may be null
         * and is stored as given.
         */
        fun openDetail(
            context: Context,
            uri: Uri,
            albumPath: String?,
            enableEditor: Boolean,
        ) {
            val intent = Intent(context, GalleryLibsDetailActivity::class.java)
            GalleryConfig.setShowCollageButton(false)
            val bundle = Bundle()
            bundle.putString("key-album-path", albumPath)
            bundle.putBoolean("key-full-screen", enableEditor)
            bundle.putBoolean("key-detail-camera", true)
            bundle.putBoolean("key-show-collage-btn", false)
            intent.putExtras(bundle)
            intent.data = uri
            context.startActivity(intent)
        }
    }

    /**
     * Starts the one-time setup in the background; later calls do nothing.
     */
    fun initialize(
        context: Context,
        labeled: Labeled? = null,
    ) {
        // AlbumNames setup and the repository run in order inside one coroutine; AlbumNames gets
        // the caller's context and the repository gets the application context.
        if (!initialized) {
            DispatcherProvider.launch {
                AlbumNames.initialize(context, labeled)
                MediaRepository3.obtain(context.applicationContext)
            }
            initialized = true
        }
    }
}
