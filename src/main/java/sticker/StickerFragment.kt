package sticker

import androidx.fragment.app.Fragment

/**
 * The camera screen's sticker panel frame, added by CameraFragment. Empty until the panels part joins
 * this name to the class that does the panel's work (app.sticker.ui.StickerFragment / app.sticker.ui.CameraFragment); that join replaces this file.
 */
class StickerFragment : Fragment()
