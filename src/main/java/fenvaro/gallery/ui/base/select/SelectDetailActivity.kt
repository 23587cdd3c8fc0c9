/*
 * Opens a selection detail screen. On a fresh start it shows a MediaSelectFragment limited by the
 * extras' max count. On a fresh start it also copies the global screen flip setting into a
 * detail-specific one, and after recreation it reads that saved value back.
 */
package fenvaro.gallery.ui.base.select

import android.os.Bundle
import fenvaro.gallery.ui.base.detail.BaseDetailFragment
import app.gallery.util.FragmentUtilsKt.applyImmersiveWindow
import hd.filter.camera.R
import app.settings.AppSettings

class SelectDetailActivity : SelectDetailBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            showDetailFragment()
        }
        applyImmersiveWindow(this, shouldShowAds(), Int.MAX_VALUE, false, shouldShowAds(), Int.MAX_VALUE)
        val screenFlip: Int
        if (savedInstanceState == null) {
            screenFlip = AppSettings.getInstance(this).getScreenFlip()
            AppSettings.getInstance(this).setDetailScreenFlip(screenFlip)
        } else {
            screenFlip = AppSettings.getInstance(this).getDetailScreenFlip()
        }
        applyOrientation(screenFlip)
    }

    override fun shouldShowAds(): Boolean {
        return true
    }

    override fun configureAds(isDarkMode: Boolean) {
        setTheme(if (isDarkMode) R.style.PhotosAppTheme_Transparent else R.style.PhotosAppTheme_Light_Transparent)
    }

    override fun createDetailFragment(extras: Bundle?): BaseDetailFragment {
        // Missing extras and a missing key both give the default of 9.
        val maxSelectCount = extras?.getInt("args-max-select-count", 9) ?:9
        return MediaSelectFragment.newInstance(maxSelectCount)
    }
}
