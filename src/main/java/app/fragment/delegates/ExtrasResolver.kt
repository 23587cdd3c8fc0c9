package app.fragment.delegates

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory

// Resolves the creation extras for ViewModel creation.
class ExtrasResolver(
    private val provider: Function0<*>?,
    private val lazyValue: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // A provider result wins; otherwise the owner's defaultViewModelCreationExtras, or CreationExtras.Empty when nothing is found.
        return provider?.invoke() as CreationExtras?
            ?: ((lazyValue.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty)
    }
}
