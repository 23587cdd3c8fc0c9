package app.fragment.delegates

import androidx.fragment.app.Fragment
import app.func.a_2

class FragmentSupplier(
    private val fragment: Fragment
) : a_2<Fragment> {

    /**
     * Returns the fragment given at construction, the same reference each time.
     */
    override fun i(): Fragment {
        return fragment
    }
}
