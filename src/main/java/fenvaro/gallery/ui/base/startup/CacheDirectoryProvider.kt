/*
 * Resolves a directory path as a label: the app's external files directory when
 * AlbumNames.isExternalStorageReady() is true and it exists, otherwise a relative name built from
 * the package name.
 */
package fenvaro.gallery.ui.base.startup

import android.content.Context
import app.version.Labeled
import settings.AlbumNames
class CacheDirectoryProvider(private val context: Context, private val packageName: String) :
    Labeled {
    override fun getLabel(): String {
        if (AlbumNames.isExternalStorageReady()) {
            val externalFilesDir = context.getExternalFilesDir(null)
            if (externalFilesDir != null) {
                return externalFilesDir.absolutePath
            }
        }
        // Reached when storage isn't ready or getExternalFilesDir returns null; for example a
        // package "a.b" gives ".a.b.CGallery".
        return ".$packageName.CGallery"
    }
}
