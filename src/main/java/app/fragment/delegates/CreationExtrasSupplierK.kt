/*
 * Produces the CreationExtras for a view model request. The given supplier is preferred; otherwise
 * the store owner provides its default extras.
 */
package app.fragment.delegates

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasSupplierK(private val supplier: (() -> CreationExtras)?, private val lazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    /**
     * The lazy owner is touched only when supplier is null. An owner that is not
     * HasDefaultViewModelProviderFactory gives CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras = supplier?.invoke()
        ?: lazy.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        }
}
