/*
 * Detail screen that picks a StyleRes theme for dark or light mode and shows a
 * MediaDetailFragment.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.DetailFragment
import fenvaro.gallery.ui.base.detail.MediaDetailFragment
import gallery.ui.StyleRes

class LibMediaDetailActivity : BaseDetailActivity() {

    override fun applyTheme(isDarkMode: Boolean) {
        setTheme(
            if (isDarkMode) StyleRes.dark
            else StyleRes.light
        )
    }

    /**
     * Arguments come from the intent extras.
     */
    override fun createFragment(savedInstanceState: Bundle?): DetailFragment {
        return MediaDetailFragment().apply {
            arguments = intent.extras
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on first creation. After recreation the restored fragment is
        // already there, so it is not added a second time.
        if (savedInstanceState == null) {
            addDetailFragment()
        }
    }
}
