package gallery.detail.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.g0_2

/**
 * Resolves the factory on each invoke, never at construction time.
 */
internal class ActivityViewModelFactoryProvider(val fragment: Fragment)
    : Function0<g0_2.c_2> {
    override operator fun invoke(): g0_2.c_2 = fragment.c4().V0()
}
