package app.fragment.delegates

import androidx.fragment.app.Fragment
import app.func.a_2

class FragmentReference(
    private val fragment: Fragment
) : a_2<Fragment> {

    /**
     * Always returns the fragment given at construction, never another instance.
     */
    override fun i(): Fragment {
        return fragment
    }
}
