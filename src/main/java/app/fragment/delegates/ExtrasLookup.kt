package app.fragment.delegates

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory

// Supplies the creation extras from the producer or the owner, or falls back to empty extras.
class ExtrasLookup(
    private val provider: Function0<*>?,
    private val lazyValue: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // The lazy owner is touched only when the provider is null or yields null.
        return provider?.invoke() as CreationExtras?
            ?: ((lazyValue.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty)
    }
}
