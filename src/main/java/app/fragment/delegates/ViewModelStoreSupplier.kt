/*
 * Returns the hosting activity's ViewModelStore on each call; requireActivity throws
 * IllegalStateException when the fragment is detached.
 */
package app.fragment.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplier(
    private val fragment: Fragment,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val owner = fragment.requireActivity()
        return owner.viewModelStore
    }
}
