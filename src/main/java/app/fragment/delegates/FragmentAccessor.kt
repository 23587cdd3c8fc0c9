package app.fragment.delegates

import androidx.fragment.app.Fragment

/**
 * Wraps a fixed fragment so it can be passed where Function0<Fragment> is expected.
 */
class FragmentAccessor(
    private val fragment: Fragment
) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
