/*
 * Forwards each call to the wrapped supplier, returning whatever ViewModelStoreOwner it gives.
 */
package app.fragment.delegates

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerSupplierD(private val supplier: Function0<ViewModelStoreOwner>) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = supplier()
}
