package app.gallery.timelocation

import app.fragment.delegates.BaseFragment as HiltFragmentBase

/** Hilt base of TimeLocationFragment: the shared Hilt fragment base, injecting through [Injector]. */
abstract class BaseFragment : HiltFragmentBase() {
    override fun inject() {
        (generatedComponent() as Injector).inject(this as TimeLocationFragment)
    }

    interface Injector {
        fun inject(fragment: TimeLocationFragment)
    }
}
