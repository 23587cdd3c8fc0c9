/*
 * Hosts an AlbumChildFragment for the folder named in the "dir" intent extra. It first chooses the
 * dark or light theme, then draws edge to edge while padding the container by the system bar
 * insets.
 */
package fenvaro.gallery.ui.base.libs

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.util2.ThemeHelper
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import gallery.ui.StyleRes
import library.BaseGalleryLibsActivity
import album.AlbumChildFragment

class AlbumChildActivity : BaseGalleryLibsActivity() {

    companion object

    public override fun onCreate(savedInstanceState: Bundle?) {
        val isDark = ThemeHelper.getInstance(this).isDarkMode
        // The theme is set before super.onCreate and setContentView, so the inflated views use it.
        setTheme(if (isDark) StyleRes.THEME_DARK else StyleRes.THEME_LIGHT)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(LayoutRes.ACTIVITY_CONTAINER)

        // The content draws behind the system bars, so the container is padded by their insets.
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(IdRes.FRAGMENT_CONTAINER)) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }

        intent.run {
            // No fragment is added when the extra is missing or null. Only one leading slash is
            // stripped, so "/DCIM/Camera" becomes "DCIM/Camera" and "//a" becomes "/a".
            if (hasExtra("dir")) {
                getStringExtra("dir")?.let { dir ->
                    supportFragmentManager.beginTransaction()
                        .replace(
                            IdRes.FRAGMENT_CONTAINER,
                            AlbumChildFragment.newInstance(
                                if (dir.startsWith("/")) dir.substring(
                                    1
                                ) else dir
                            )
                        )
                        .commit()
                }
            }
        }
    }
}
