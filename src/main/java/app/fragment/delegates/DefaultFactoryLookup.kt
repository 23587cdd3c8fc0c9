package app.fragment.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory

// Resolves the default ViewModel factory from the owner or the fragment.
class DefaultFactoryLookup(
    private val fragment: Fragment,
    private val lazyValue: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // The owner goes first; only a non-HasDefaultViewModelProviderFactory owner or a null defaultViewModelProviderFactory lets the fragment supply the
        // value.
        return lazyValue.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null
        } ?: fragment.defaultViewModelProviderFactory
    }
}
