package app.fragment.delegates

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory

class ExtrasProvider(
    private val provider: Function0<*>?,
    private val lazyValue: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // Falls back to CreationExtras.Empty when neither the provider nor an HasDefaultViewModelProviderFactory owner yields a value.
        return provider?.invoke() as CreationExtras?
            ?: ((lazyValue.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty)
    }
}
