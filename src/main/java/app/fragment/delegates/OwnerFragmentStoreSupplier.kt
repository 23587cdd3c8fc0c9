/*
 * Returns the hosting activity's ViewModelStore, which scopes ViewModels to the activity; it
 * throws if the fragment is detached.
 */
package app.fragment.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class OwnerFragmentStoreSupplier(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
