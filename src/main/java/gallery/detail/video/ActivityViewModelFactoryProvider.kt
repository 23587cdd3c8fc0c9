package gallery.detail.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider as g0_2

/**
 * Resolves the factory on each invoke, never at construction time.
 */
internal class ActivityViewModelFactoryProvider(val fragment: Fragment)
    : Function0<g0_2.Factory> {
    override operator fun invoke(): g0_2.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
