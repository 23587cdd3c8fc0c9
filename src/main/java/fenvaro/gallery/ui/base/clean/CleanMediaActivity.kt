/*
 * Hosts a clean-up screen chosen by an integer id from the launch intent. It themes the window for
 * dark or light mode, applies the saved screen-flip setting, and puts the fragment for that id
 * into the container. The companion starter builds the intent with the id, and subclasses can
 * override resolveCleanItem to supply a different fragment for the same id.
 */
package fenvaro.gallery.ui.base.clean

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cleanup.BaseCleanActivity
import app.gallery.util.FragmentUtilsKt.replaceFragment
import app.gallery.util.FragmentUtilsKt.applyImmersiveWindow
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import gallery.ui.StyleRes
import app.settings.AppSettings
import app.util2.ThemeHelper

open class CleanMediaActivity : BaseCleanActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = ThemeHelper.getInstance(this).isDarkMode()
        val useDarkTheme = isDarkMode
        setTheme(if (useDarkTheme) StyleRes.clean_media_dark else StyleRes.clean_media_light)
        super.onCreate(savedInstanceState)
        applyImmersiveWindow(this, isDarkMode, Int.MAX_VALUE, false, isDarkMode, Int.MAX_VALUE)
        setContentView(LayoutRes.activity_clean_media)
        AppSettings.getInstance(this).getScreenFlip().run {
            applyScreenFlip(this)
        }

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and replacing it would drop its state.
        if (savedInstanceState == null) {
            intent?.run {
                // Without the extra, the id defaults to 1.
                val cleanItemID = getIntExtra("key-clean-item", 1)
                replaceFragment(this@CleanMediaActivity, resolveCleanItem(cleanItemID), IdRes.clean_container, "CleanMediaFragment", false, true)
            }
        }
    }

    open fun resolveCleanItem(cleanItemID: Int): CleanFragment = CleanFragment.newInstance(cleanItemID)

    companion object Starter {
        fun start(context: Context, cleanItemID: Int) {
            val starter = Intent(context, CleanMediaActivity::class.java)
            starter.putExtra("key-clean-item", cleanItemID)
            context.startActivity(starter)
        }
    }
}
