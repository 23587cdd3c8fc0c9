package app.fragment.delegates

import androidx.fragment.app.Fragment

/**
 * Holds one fragment reference and returns it from every invoke() call.
 */
class FragmentProvider(
    private val fragment: Fragment
) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
