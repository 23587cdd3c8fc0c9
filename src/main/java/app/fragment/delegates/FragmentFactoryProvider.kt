/*
 * Supplies the hosting activity's default ViewModel factory; requireActivity throws
 * IllegalStateException if the fragment is detached when invoked.
 */
package app.fragment.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentFactoryProvider(
    private val fragment: Fragment,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = fragment.requireActivity()
        return owner.defaultViewModelProviderFactory
    }
}
