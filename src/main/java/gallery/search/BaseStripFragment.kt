package gallery.search

import androidx.fragment.app.Fragment

/**
 * Base of the search result strip: a plain fragment, its content comes from the subclass.
 */
open class BaseStripFragment : Fragment()
