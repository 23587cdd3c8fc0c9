package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import app.util2.ThemeHelper
import fenvaro.gallery.ui.base.detail.BaseDetailFragment

/**
 * Base of the other gallery version's library detail screen, on this version's detail base: the
 * screen makes its page in createDetailFragment and sets its theme in applyTheme (dark when the
 * app's theme is dark).
 */
abstract class SimpleDetailActivity : BaseDetailActivity() {

    abstract override fun createDetailFragment(bundle: Bundle?): BaseDetailFragment

    final override fun createFragment(bundle: Bundle?): DetailFragment = createDetailFragment(bundle)

    /** Whether the app's theme is dark now (the night-mode setting, or the system's when it follows it). */
    open fun isNightMode(): Boolean = ThemeHelper.getInstance(this).isDarkMode

    /** Puts the page made by createDetailFragment in the detail container. */
    fun initDetail() = addDetailFragment()
}
