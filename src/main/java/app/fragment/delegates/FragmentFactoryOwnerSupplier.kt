/*
 * Resolves a ViewModel factory lazily: the owner Lazy is forced only when this is invoked, and the
 * owner's own default factory is used if it provides one.
 */
package app.fragment.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Uses the owner's default factory when it has one, else the fragment's. */
class FragmentFactoryOwnerSupplier(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerLazy.value
        val hasFactory = owner as? HasDefaultViewModelProviderFactory
        val localFactory = hasFactory?.defaultViewModelProviderFactory
        // Owners that do not implement HasDefaultViewModelProviderFactory fall back to the
        // fragment's default factory.
        return localFactory ?: fragment.defaultViewModelProviderFactory
    }
}
