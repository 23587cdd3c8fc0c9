package app.gallery.timelocation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Base of the memories page: LocationFragment fills it. Its view models (CategoryViewModel takes
 * the label repository) come from Hilt through the hosting Hilt activity's factory.
 */
open class AbstractLocationFragment : Fragment() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(requireActivity(), super.defaultViewModelProviderFactory)
}
