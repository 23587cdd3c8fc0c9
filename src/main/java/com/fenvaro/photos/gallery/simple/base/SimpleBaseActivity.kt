package com.fenvaro.photos.gallery.simple.base

import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the other gallery version's simple screens: a gallery screen (base.BaseActivity, with its
 * screen-flip setting) that holds the activity's Hilt component, which its pages' Hilt fragments
 * and view models are built from. The screens themselves take no injections.
 */
abstract class SimpleBaseActivity : BaseActivity(), GeneratedComponentManagerHolder {

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun componentManager(): ActivityComponentManager = componentManager

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
