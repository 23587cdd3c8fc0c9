package app.fragment.delegates

import androidx.fragment.app.Fragment
import app.func.a_2

/**
 * Returns the fragment passed at construction on every call to i().
 */
class FragmentHolder(
    private val fragment: Fragment
) : a_2<Fragment> {

    override fun i(): Fragment {
        return fragment
    }
}
