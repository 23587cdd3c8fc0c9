/*
 * Returns the extras from producer when it is given and yields non-null, otherwise the host
 * activity's default creation extras.
 */
package fenvaro.gallery.ui.base.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class FragmentDefaultExtrasProvider(private val producer: (() -> CreationExtras)?, private val fragment: Fragment) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = producer?.invoke()
        return extras ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
