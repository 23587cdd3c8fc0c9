/*
 * Chooses the view model factory for a lazily produced store owner. The first invoke forces the
 * lazy owner, and later calls reuse it. The choice between the owner's factory and the fragment's
 * factory is still made on every call.
 */
package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory

class OwnerFactoryProvider(
    private val fragment: Fragment,
    private val ownerProducer: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * Uses the owner's defaultViewModelProviderFactory when the owner is a HasDefaultViewModelProviderFactory, otherwise
     * the fragment's own.
     */
    override fun invoke(): ViewModelProvider.Factory =
        ownerProducer.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
}
