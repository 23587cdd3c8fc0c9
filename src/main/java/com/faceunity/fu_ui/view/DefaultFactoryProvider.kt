/*
 * Supplies the ViewModel factory on demand. It uses the owner's default factory when the owner
 * provides one and falls back to the fragment's default factory otherwise.
 */
package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class DefaultFactoryProvider(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is resolved through the lazy, so it is created only when a factory is first
        // requested.
        var owner = ownerLazy.value
        if (owner is HasDefaultViewModelProviderFactory) {
            val factory = owner.defaultViewModelProviderFactory
            if (factory != null) return factory
        }

        return fragment.defaultViewModelProviderFactory
    }
}
