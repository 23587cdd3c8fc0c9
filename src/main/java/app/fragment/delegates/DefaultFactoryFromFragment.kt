package app.fragment.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory

class DefaultFactoryFromFragment(
    private val fragment: Fragment,
    private val lazyValue: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {

    /**
     * The owner is asked first when it is an HasDefaultViewModelProviderFactory; otherwise the fragment's defaultViewModelProviderFactory answers.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return lazyValue.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null
        } ?: fragment.defaultViewModelProviderFactory
    }
}
