/*
 * Produces the CreationExtras for ViewModel creation from an optional supplier and a lazily
 * resolved owner.
 */
package app.fragment.delegates

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Prefers the supplied extras, then the owner's defaults, then empty extras. */
class ExtrasOwnerProvider(
    private val supplier: Function0<CreationExtras>?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extras = supplier?.invoke()
        if (extras != null) {
            return extras
        }
        // The owner is resolved only when the supplier is missing or returns null.
        val owner = ownerLazy.value
        val hasExtras = owner as? HasDefaultViewModelProviderFactory
        return hasExtras?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
