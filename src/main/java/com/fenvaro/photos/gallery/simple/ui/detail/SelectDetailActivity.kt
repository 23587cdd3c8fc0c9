/*
 * A translucent, immersive detail screen that hosts a MediaSelectFragment limited to a maximum
 * selection count. On a fresh start it copies the global screen-flip preference into a
 * detail-specific key. After recreation it reads that stored copy back, so the flip chosen at
 * launch stays fixed.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import settings.AppSettingsHolder
import app.gallery.util.FragmentUtilsKt as ActivityUiUtils
import fenvaro.gallery.ui.base.select.MediaSelectFragment
import hd.filter.camera.R

class SelectDetailActivity : BaseDetailActivity() {

    override fun createFragment(bundle: Bundle?): DetailFragment {
        // Defaults to 9 when the bundle is null or lacks the key.
        val maxSelectCount = bundle?.getInt("args-max-select-count", 9) ?: 9
        return MediaSelectFragment.newInstance(maxSelectCount).apply {
            // The count travels through newInstance, so the arguments are cleared and the fragment
            // receives no bundle.
            arguments = null
        }
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun applyTheme(dark: Boolean) {
        setTheme(if (dark) R.style.PhotosAppTheme_Transparent else R.style.PhotosAppTheme_Light_Transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            addDetailFragment()
        }
        ActivityUiUtils.applyImmersiveWindow(this, true, Int.MAX_VALUE, false, true, Int.MAX_VALUE)
        // Inside apply, this refers to AppSettingsHolder, hence the qualified
        // this@SelectDetailActivity.
        AppSettingsHolder.apply {
            // A fresh start copies the global flip setting into the detail-screen setting
            val screenFlip = if (savedInstanceState == null) {
                // A missing preference yields -1. For example, a global value of 2 is written as 2
                // under the detail key and then applied.
                val r = getInstance(this@SelectDetailActivity).preferences.getInt("key_screen_flip", -1)
                getInstance(this@SelectDetailActivity).preferences.edit().run {
                    putInt("key-detail-screen-flip", r)
                    apply()
                }
                r
            } else {
                getInstance(this@SelectDetailActivity).preferences.getInt("key-detail-screen-flip", -1)
            }
            // On recreation the value comes from the detail key, so later changes to the global
            // setting do not affect it.
            setScreenFlip(screenFlip)
        }

    }

}
