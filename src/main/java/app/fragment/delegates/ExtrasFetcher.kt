package app.fragment.delegates

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory

class ExtrasFetcher(
    private val provider: Function0<*>?,
    private val lazyValue: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // Order: provider first, then the owner's defaultViewModelCreationExtras, then CreationExtras.Empty as the last resort.
        return provider?.invoke() as CreationExtras?
            ?: ((lazyValue.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty)
    }
}
