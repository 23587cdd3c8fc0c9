package com.fenvaro.photos.gallery.simple.ui.detail

import app.util2.ThemeHelper
import fenvaro.gallery.ui.base.detail.BaseDetailActivity as ProgramDetailActivity

/**
 * Base of the other gallery version's library detail screen, on the program's detail base: the
 * screen makes its page in createDetailFragment and sets its theme in applyTheme (dark when the
 * app's theme is dark). Its ad controller is injected from the activity's component.
 */
abstract class SimpleDetailActivity : ProgramDetailActivity() {

    private var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    abstract fun applyTheme(isNight: Boolean)

    final override fun configureAds(shouldShowAds: Boolean) = applyTheme(shouldShowAds)

    /** Whether the app's theme is dark now (the night-mode setting, or the system's when it follows it). */
    open fun isNightMode(): Boolean = ThemeHelper.getInstance(this).isDarkMode

    /** Puts the page made by createDetailFragment in the detail container. */
    fun initDetail() = showDetailFragment()

    /** The screen-flip setting: 0 keeps portrait, 2 follows the user's rotation. */
    fun setScreenFlip(value: Int) = applyOrientation(value)

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as DetailActivity_GeneratedInjector).injectDetailActivity(this)
        }
    }
}
