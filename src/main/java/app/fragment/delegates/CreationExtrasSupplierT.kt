package app.fragment.delegates

import androidx.fragment.app.T_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplied extras win. Otherwise the owner's default extras are used, and CreationExtras.Empty
 * when the owner has no defaults.
 */
internal class CreationExtrasSupplierT(private val supplier: (() -> CreationExtras)?, private val lazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras = supplier?.invoke()
        ?: T_2.a(lazy).let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        }
}
