/*
 * Adapts a fixed fragment to Function0<Fragment> for invoke callers.
 */
package app.fragment.delegates

import androidx.fragment.app.Fragment

class FragmentReference(
    private val fragment: Fragment
) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
