/*
 * Hosts the photo clean-up page, which slides in from the bottom and slides back out on finish. It
 * themes for dark or light mode, applies the screen-flip setting and, on a fresh start, places the
 * page from createCleanPage into the container. Results from a returning shared-element
 * transition, and the activity's destruction, are passed on as EventBus events for other
 * listeners.
 */
package fenvaro.gallery.ui.base.clean

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import fenvaro.gallery.data.structure.bean.MediaItem
import events.MediaSelectedEvent
import events.CleanCloseEvent
import app.gallery.util.FragmentUtilsKt.replaceFragment
import app.gallery.util.FragmentUtilsKt.applyImmersiveWindow
import gallery.AnimRes
import gallery.ui.BaseGalleryActivity
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import gallery.ui.StyleRes
import org.greenrobot.eventbus.EventBus
import app.settings.AppSettings
import app.util2.ThemeHelper

open class PhotosCleanActivity : BaseGalleryActivity() {

    private fun isDarkMode(): Boolean = ThemeHelper.getInstance(this).isDarkMode()

    override fun finish() {
        super.finish()
        // Called after super.finish so this exit animation replaces the default one for this
        // close.
        overridePendingTransition(
            0,
            AnimRes.trans_bottom_out
        )
    }

    open fun createCleanPage(): CleanFragment2 = CleanFragment2.newInstance()

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            // The class loader is set before the extras are read so the parcelled MediaItem can be
            // unmarshalled.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val shared = data.getParcelableExtra<MediaItem>("key-result-shared")
            val str = data.getStringExtra("args-from-fragment")
            // Only a returned item is posted; the fragment argument string may be null and is
            // passed along as it is.
            if (shared != null) {
                EventBus.getDefault().post(
                    MediaSelectedEvent(
                        shared, str
                    )
                )
            }
        }

        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        overridePendingTransition(AnimRes.trans_bottom_in, android.R.anim.fade_out)
        val isDarkMode = isDarkMode()
        val useDarkTheme = isDarkMode
        setTheme(if (useDarkTheme) StyleRes.photos_clean_dark else StyleRes.photos_clean_light)
        super.onCreate(savedInstanceState)
        applyImmersiveWindow(this,
            true, Int.MAX_VALUE, false,
            isDarkMode,
            if (isDarkMode) Color.BLACK else Color.WHITE
        )

        AppSettings.getInstance(this).getScreenFlip().let {
            applyOrientation(it)
        }
        setContentView(LayoutRes.activity_photos_clean)
        if (savedInstanceState == null) {
            replaceFragment(this, createCleanPage(), IdRes.clean_container, "PhotosCleanFragment", false, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy on every destroy, including recreation after a
        // configuration change, so listeners hear it each time.
        EventBus.getDefault().post(
            CleanCloseEvent()
        )
    }

}
