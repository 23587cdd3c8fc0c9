/*
 * Gives back the constructor's fragment unchanged on every call.
 */
package app.fragment.delegates

import androidx.fragment.app.Fragment

internal class FragmentSupplierQ(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
