package gallery.search

import androidx.fragment.app.Fragment

/**
 * Base of the search screen: a plain fragment that SearchFragment fills with the search box.
 */
open class BaseSearchFragment : Fragment()
