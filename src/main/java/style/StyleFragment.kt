package style

import androidx.fragment.app.Fragment

/**
 * The camera screen's style panel frame, added by CameraFragment. Empty until the panels part joins
 * this name to the class that does the panel's work (makeup.panel.MakeupPanelFragment); that join replaces this file.
 */
class StyleFragment : Fragment()
