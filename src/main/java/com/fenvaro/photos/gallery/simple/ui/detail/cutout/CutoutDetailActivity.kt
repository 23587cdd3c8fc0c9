/*
 * A detail screen that hosts a CutoutDetailFragment, which receives the bundle from
 * BaseDetailActivity as its arguments, with selection switched off.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.DetailFragment

class CutoutDetailActivity : BaseDetailActivity() {
    override fun createFragment(bundle: Bundle?): DetailFragment {
        return CutoutDetailFragment().apply {
            arguments = bundle
            // A maximum of 0 allows no selection on this screen.
            maxSelectCount = 0
        }
    }

    override fun applyTheme(dark: Boolean) {
        setTheme(if (dark) 2131951915 else 2131951916)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, because the fragment manager restores the earlier fragment.
        if (savedInstanceState == null) {
            addDetailFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the detail fragment handle results for requests it started.
        detailFragment().onActivityResult(requestCode, resultCode, data)
    }
}
