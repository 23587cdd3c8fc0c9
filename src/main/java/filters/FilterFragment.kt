package filters

import androidx.fragment.app.Fragment

/**
 * The camera screen's filters panel frame, added by CameraFragment. Empty until the panels part joins
 * this name to the class that does the panel's work (app.filter.ui.FilterFragment); that join replaces this file.
 */
class FilterFragment : Fragment()
