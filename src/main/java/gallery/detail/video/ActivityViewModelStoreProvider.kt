package gallery.detail.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore as h0_2

/**
 * Resolves the store on each invoke, never at construction time.
 */
internal class ActivityViewModelStoreProvider(val fragment: Fragment)
    : Function0<h0_2> {
    override operator fun invoke(): h0_2 = fragment.requireActivity().viewModelStore
}
