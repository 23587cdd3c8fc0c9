/*
 * Supplies the ViewModelStore of a lazily resolved owner.
 */
package app.fragment.delegates

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // The lazy is read on each call, and the first call triggers its initialisation.
        val owner = ownerLazy.value
        return owner.viewModelStore
    }
}
