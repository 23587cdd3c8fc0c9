package panel

import app.makeup3.FilterTabFragment

/** The editor's Filter tab. */
class FilterFragment : FilterTabFragment()
