/*
 * Returns the supplier's extras when they are non-null, otherwise the hosting activity's default
 * creation extras; the activity lookup throws if the fragment is detached.
 */
package app.fragment.delegates

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class OwnerFragmentExtrasProvider(
    private val supplier: Function0<CreationExtras>?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extras = supplier?.invoke()
        if (extras != null) {
            return extras
        }
        val owner = fragment.requireActivity()
        return owner.defaultViewModelCreationExtras
    }
}
