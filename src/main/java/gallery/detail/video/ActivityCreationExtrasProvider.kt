package gallery.detail.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras as a_2

internal class ActivityCreationExtrasProvider(
    val extrasProducer: (() -> a_2)?,
    val fragment: Fragment
) : Function0<a_2> {
    /**
     * A supplied producer always wins; the fragment fallback runs only when none is given.
     */
    override operator fun invoke(): a_2 =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
