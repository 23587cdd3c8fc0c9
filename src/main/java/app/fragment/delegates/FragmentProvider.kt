package app.fragment.delegates

import androidx.fragment.app.Fragment
import app.func.a_2

/**
 * Holds one fragment reference and returns it from every i() call.
 */
class FragmentProvider(
    private val fragment: Fragment
) : a_2<Fragment> {

    override fun i(): Fragment {
        return fragment
    }
}
