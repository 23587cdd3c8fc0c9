/*
 * Returns the same constructor-supplied fragment from every invoke call.
 */
package app.fragment.delegates

import androidx.fragment.app.Fragment

class FragmentSupplier(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
