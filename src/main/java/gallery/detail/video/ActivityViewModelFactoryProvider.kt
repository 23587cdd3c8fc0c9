/*
 * Hands out the host activity's default view-model factory; requireActivity throws if the fragment
 * is not attached when this is invoked.
 */
package gallery.detail.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(val fragment: Fragment)
    : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
