package app.fragment.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory

// Supplies the default ViewModel factory of the resolved owner, falling back
// to the fragment's own factory when the owner has none.
class DefaultFactoryFromOwner(
    private val fragment: Fragment,
    private val lazyValue: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // If the owner is not an HasDefaultViewModelProviderFactory, or its defaultViewModelProviderFactory gives null, the fragment's own is used
        // instead.
        return lazyValue.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null
        } ?: fragment.defaultViewModelProviderFactory
    }
}
