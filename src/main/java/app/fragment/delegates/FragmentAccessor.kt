package app.fragment.delegates

import androidx.fragment.app.Fragment
import app.func.a_2

/**
 * Wraps a fixed fragment so it can be passed where a_2<Fragment> is expected.
 */
class FragmentAccessor(
    private val fragment: Fragment
) : a_2<Fragment> {

    override fun i(): Fragment {
        return fragment
    }
}
