/*
 * Supplies a ViewModelProvider.Factory, taking the owner's default when it has one and the
 * fragment's otherwise.
 */
package app.fragment.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory

class DefaultFactoryResolver(
    private val fragment: Fragment,
    private val lazyValue: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {

    /**
     * Reading lazyValue here resolves the owner when invoke is called, not when this object is
     * constructed.
     */
    override fun invoke(): ViewModelProvider.Factory {
        // A null from the owner's defaultViewModelProviderFactory, or a non-HasDefaultViewModelProviderFactory owner, falls through to fragment.defaultViewModelProviderFactory.
        return lazyValue.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null
        } ?: fragment.defaultViewModelProviderFactory
    }
}
