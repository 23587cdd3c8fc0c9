/*
 * Returns the host activity's view-model store, so view models built with it live as long as that
 * activity.
 */
package gallery.detail.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(val fragment: Fragment)
    : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
