package app.fragment.delegates

import androidx.fragment.app.Fragment

/**
 * Returns the fragment passed at construction on every call to invoke().
 */
class FragmentHolder(
    private val fragment: Fragment
) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
