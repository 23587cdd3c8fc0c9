package beauty

import androidx.fragment.app.Fragment

/**
 * The camera screen's beauty panel frame, added by CameraFragment. Empty until the panels part joins
 * this name to the class that does the panel's work (app.beauty.BeautyPanelFragment); that join replaces this file.
 */
class BeautyFragment : Fragment()
