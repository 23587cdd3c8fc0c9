package com.fenvaro.photos.gallery.simple.ui.detail

import android.os.Bundle
import fenvaro.gallery.ui.base.detail.BaseDetailFragment
import fenvaro.gallery.ui.base.detail.BaseDetailActivity as ProgramDetailActivity

/**
 * Base of the other gallery version's detail screens, on the program's detail base (pager page,
 * player, ads, result to the opener): the screen makes its page in createFragment and sets its
 * theme in applyTheme (dark when the app's theme is dark). Its ad controller is injected from the
 * activity's component.
 */
abstract class BaseDetailActivity : ProgramDetailActivity() {

    private var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    abstract fun createFragment(bundle: Bundle?): DetailFragment

    abstract fun applyTheme(dark: Boolean)

    /** Whether the screen shows over the one below it; its theme makes the window so. */
    open fun isTranslucent(): Boolean = false

    override fun createDetailFragment(bundle: Bundle?): BaseDetailFragment = createFragment(bundle)

    final override fun configureAds(shouldShowAds: Boolean) = applyTheme(shouldShowAds)

    /** Puts the page made by createFragment in the detail container. */
    fun addDetailFragment() = showDetailFragment()

    /** The screen-flip setting: 0 keeps portrait, 2 follows the user's rotation. */
    fun setScreenFlip(value: Int) = applyOrientation(value)

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as DetailActivity_GeneratedInjector).injectDetailActivity(this)
        }
    }
}
