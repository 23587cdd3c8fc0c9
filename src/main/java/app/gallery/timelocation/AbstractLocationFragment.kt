package app.gallery.timelocation

import androidx.fragment.app.Fragment

/**
 * Base of the memories page: a plain fragment, LocationFragment fills it.
 */
open class AbstractLocationFragment : Fragment()
